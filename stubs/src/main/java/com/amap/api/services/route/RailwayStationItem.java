package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

/**
 * Stand-in for the AMap search SDK's railway station: its position. The stand-in server plans no
 * railway rides, so none is ever made.
 */
public class RailwayStationItem {

    private LatLonPoint location;

    public LatLonPoint getLocation() {
        return location;
    }
}
