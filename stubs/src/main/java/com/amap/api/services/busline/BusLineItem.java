package com.amap.api.services.busline;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/**
 * Stand-in for the AMap search SDK's bus line (one direction): its id, name, the points of its
 * line and its stations in order.
 */
public class BusLineItem {

    private final String busLineId;
    private final String busLineName;
    private final List<LatLonPoint> directionsCoordinates;
    private final List<BusStationItem> busStations;

    protected BusLineItem(String busLineId, String busLineName, List<LatLonPoint> directionsCoordinates,
                          List<BusStationItem> busStations) {
        this.busLineId = busLineId;
        this.busLineName = busLineName;
        this.directionsCoordinates = directionsCoordinates;
        this.busStations = busStations;
    }

    public String getBusLineId() {
        return busLineId;
    }

    public String getBusLineName() {
        return busLineName;
    }

    public List<LatLonPoint> getDirectionsCoordinates() {
        return directionsCoordinates;
    }

    public List<BusStationItem> getBusStations() {
        return busStations;
    }
}
