/*
 * Singleton for the selected city and the coordinates the app works with. The city code, current
 * city, real-location flag and cloud city center are persisted in SpUtils, while user coordinates,
 * address and needUpdate live only in memory. City setters post EventBus events so listeners can
 * reread state. getLat and getLng return the user's fix or the stored cloud center, depending on
 * the real-location flag. Setters return the singleton for chaining.
 */
package com.torratix.dtcommon.manager;

import com.torratix.dtcommon.event.CityChangedEvent;
import com.torratix.dtcommon.event.CurrentCityChangedEvent;
import com.midanor.publictransport.utils.AppUtils;
import com.midanor.publictransport.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;

public class CityManager {

    /**
     * Both defaults are fixed when this class initializes, through AppManager.getInstance, so
     * AppManager.init must already have run.
     */
    private final static String defaultCity = AppManager.getInstance().getThemeColor();
    private final static String defaultCityCode = AppManager.getInstance().getThemeName();
    private boolean useRealLocation = true;//是否使用真实位置
    private boolean needUpdate = true;
    private double userLat;
    private static double userLng;
    private String address;//位置
    private double cloudCenterLat;
    private double cloudCenterLng;

    public CityManager() {
        useRealLocation = SpUtils.getBoolean("user_real_location", true);

        // Coordinates are stored as strings and parsed back. The default "0" gives 0.0, which
        // hasLocation treats as no location, and a non-numeric stored value makes parseDouble
        // throw.
        cloudCenterLat = Double.parseDouble(SpUtils.getString("cloud_city_center_lat", "0"));
        cloudCenterLng = Double.parseDouble(SpUtils.getString("cloud_city_center_lng", "0"));
    }

    public static CityManager getInstance() {
        return CityManagerHolder.INSTANCE;
    }

    private static class CityManagerHolder {
        private static final CityManager INSTANCE = new CityManager();
    }

    public boolean isDefaultCity() {
        return defaultCityCode.equals(getCityCode());
    }

    /**
     * The event carries no data; listeners read the new code through getCityCode.
     */
    public CityManager setCityCode(String cityCode) {

        SpUtils.put("city_code", cityCode);
        CityChangedEvent cityChangedEvent = new CityChangedEvent();
        EventBus.getDefault().post(cityChangedEvent);
        return CityManagerHolder.INSTANCE;
    }

    public String getCityCode() {
        return SpUtils.getString("city_code", defaultCityCode);
    }

    public String getCity() {
        // Falls back to defaultCity when the "city" key is absent.
        return SpUtils.getString("city", defaultCity);
    }

    /**
     * 获取最新定位的城市
     */
    public String getCurrentCity() {
        return SpUtils.getString("current_city", defaultCity);
    }

    /**
     * The raw city is persisted, but the event carries the AppUtils.formatCity form of it, plus
     * whether a version update check is wanted.
     */
    public CityManager setCurrentCity(String city, boolean needCheckVersionUpdate) {
        SpUtils.put("current_city", city);

        CurrentCityChangedEvent currentCityChangedEvent = new CurrentCityChangedEvent();
        currentCityChangedEvent.setNeedCheckUpdate(needCheckVersionUpdate);
        currentCityChangedEvent.setCity(AppUtils.formatCity(city));
        EventBus.getDefault().post(currentCityChangedEvent);
        return CityManagerHolder.INSTANCE;
    }

    public boolean isUseRealLocation() {
        return useRealLocation;
    }

    public CityManager setUseRealLocation(boolean useRealLocation) {
        this.useRealLocation = useRealLocation;
        SpUtils.put("user_real_location", useRealLocation);
        return CityManagerHolder.INSTANCE;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    /**
     * Not persisted, so a new process starts with true again.
     */
    public CityManager setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
        return CityManagerHolder.INSTANCE;
    }

    public double getLat() {
        // Example: with real location turned off, this returns the persisted cloud center latitude
        // even if a GPS latitude was set.
        return useRealLocation ? userLat : cloudCenterLat;
    }

    public CityManager setLat(double lat) {
        this.userLat = lat;
        return CityManagerHolder.INSTANCE;
    }

    public double getLng() {
        return useRealLocation ? userLng : cloudCenterLng;
    }

    public CityManager setLng(double lng) {
        userLng = lng;
        return CityManagerHolder.INSTANCE;
    }

    public String getAddress() {
        return address;
    }

    public CityManager setAddress(String address) {
        this.address = address;
        return CityManagerHolder.INSTANCE;
    }

    /**
     * Updates memory and storage together, so the value survives a restart and is read back in the
     * constructor.
     */
    public CityManager setCloudCenterLat(double cloudCenterLat) {
        this.cloudCenterLat = cloudCenterLat;
        SpUtils.put("cloud_city_center_lat", String.valueOf(cloudCenterLat));
        return CityManagerHolder.INSTANCE;
    }

    public CityManager setCloudCenterLng(double cloudCenterLng) {
        this.cloudCenterLng = cloudCenterLng;
        SpUtils.put("cloud_city_center_lng", String.valueOf(cloudCenterLng));
        return CityManagerHolder.INSTANCE;
    }

    public double getUserLat() {
        return userLat;
    }

    public double getUserLng() {
        return userLng;
    }

    public boolean hasUserLocation() {
        // Both coordinates must be non-zero, so a fix exactly on the equator or prime meridian
        // counts as missing.
        return getUserLat() != 0 && getUserLng() != 0;
    }

    public boolean hasLocation() {
        // Unlike hasUserLocation, this follows the real-location flag and can be true from the
        // cloud center alone.
        return getLat() != 0.0 && getLng() != 0.0;
    }
}
