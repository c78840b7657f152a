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

    public static LocationManager getInstance() {
        return INSTANCE;
    }

    public String getCityCode() {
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

    /**
     * Whether the position below is where the device was found (a fix, or the chosen city being
     * the one the device is in); kept while the app runs.
     */
    private boolean locationValid;
    private String poiName;

    /**
     * Name of the chosen city; the server is asked about this city.
     */
    public String getCity() {
        return SpUtils.getString("city", AppUtils.getString(R.string.default_city_name));
    }

    public LocationManager setCityName(String cityName) {
        SpUtils.putString("city", cityName);
        return this;
    }

    public LocationManager setCityCode(String cityCode) {
        SpUtils.putString("city_code", cityCode);
        return this;
    }

    /**
     * A new position (a fix, or a chosen city's centre) counts as located until
     * setLocationValid says otherwise.
     */
    public LocationManager setLatitude(double latitude) {
        SpUtils.putString("latitude", String.valueOf(latitude));
        locationValid = true;
        return this;
    }

    public LocationManager setLongitude(double longitude) {
        SpUtils.putString("longitude", String.valueOf(longitude));
        locationValid = true;
        return this;
    }

    public LocationManager setPoiName(String poiName) {
        this.poiName = poiName;
        return this;
    }

    public LocationManager setLocationValid(boolean locationValid) {
        this.locationValid = locationValid;
        return this;
    }

    public double getLatitude() {
        return Double.parseDouble(SpUtils.getString("latitude", "0"));
    }

    public double getLongitude() {
        return Double.parseDouble(SpUtils.getString("longitude", "0"));
    }

    /**
     * True when the saved position is where the device was found.
     */
    public boolean isLocated() {
        return locationValid && hasSavedLocation();
    }

    /**
     * True when a position is saved at all (0 means none).
     */
    public boolean hasSavedLocation() {
        return getLatitude() != 0 && getLongitude() != 0;
    }

    /**
     * True once a city has been chosen (by the user, or as the device's city).
     */
    public boolean isCityChosen() {
        return !TextUtils.isEmpty(SpUtils.getString("city", ""));
    }
}
