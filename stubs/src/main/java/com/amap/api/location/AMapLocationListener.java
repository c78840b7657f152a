package com.amap.api.location;

/**
 * Stand-in for AMap's location SDK (com.amap.api.location 4.7.0, see AMapLocationClient): receives
 * each fix or failure of the client.
 */
public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
