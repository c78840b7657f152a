package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

/**
 * Stand-in for the AMap search SDK's subway entrance or exit: its name and position. The stand-in
 * server plans no subway rides, so none is ever made.
 */
public class Doorway {

    private String name;
    private LatLonPoint latLonPoint;

    public String getName() {
        return name;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }
}
