package com.midanor.publictransport.manager;

import android.text.TextUtils;

import com.midanor.publictransport.R;
import com.midanor.publictransport.utils.AppUtils;
import com.midanor.publictransport.utils.SpUtils;

/**
 * The city the user has chosen and the position the app works from. The chosen city is kept in
 * the settings; each city other than the default has its own database.
 */
public class LocationManager {

    private static final LocationManager INSTANCE = new LocationManager();

    private LocationManager() {
    }

    public static LocationManager getInstance() {
        return INSTANCE;
    }

    private String getCityCode() {
        return SpUtils.getString("city_code", AppUtils.getString(R.string.default_city_code));
    }

    public boolean isDefault() {
        return TextUtils.equals(getCityCode(), AppUtils.getString(R.string.default_city_code));
    }

    /**
     * Prefix of the chosen city's database file name.
     */
    public String getPrefix() {
        return getCityCode();
    }
}
