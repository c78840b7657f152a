package com.amap.api.location;

/**
 * Stand-in for AMap's location SDK (com.amap.api.location 4.7.0, see AMapLocationClient): how the
 * client locates.
 */
public class AMapLocationClientOption {

    boolean onceLocation;
    boolean needAddress = true;
    long httpTimeOut = 30000L;

    /**
     * One fix, then the client stops.
     */
    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    /**
     * Whether the fix should carry an address. The platform's positions carry none, so here the
     * POI name stays empty either way.
     */
    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    /**
     * How long the client waits for a fix before it reports a failure, in ms.
     */
    public AMapLocationClientOption setHttpTimeOut(long httpTimeOut) {
        this.httpTimeOut = httpTimeOut;
        return this;
    }
}
