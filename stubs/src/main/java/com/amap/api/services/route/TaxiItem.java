package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

/**
 * Stand-in for the AMap search SDK's taxi ride of a bus plan: where it starts and ends. The
 * stand-in server plans no taxi rides, so none is ever made.
 */
public class TaxiItem {

    private LatLonPoint origin;
    private LatLonPoint destination;

    public LatLonPoint getOrigin() {
        return origin;
    }

    public LatLonPoint getDestination() {
        return destination;
    }
}
