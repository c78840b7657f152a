package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for AMap's location SDK (com.amap.api.location 4.7.0, see AMapLocationClient): one fix,
 * or a failure with its error code (0 means a fix).
 */
public class AMapLocation extends Location {

    /**
     * The app has no location permission.
     */
    static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    /**
     * No provider gave a position in time.
     */
    static final int ERROR_CODE_FAILURE_NOENOUGHSATELLITES = 13;

    private int errorCode;
    // The platform's positions carry no address, so there is no POI name.
    private String poiName = "";

    AMapLocation(Location location) {
        super(location);
    }

    AMapLocation(String provider, int errorCode) {
        super(provider);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getPoiName() {
        return poiName;
    }
}
