package com.amap.api.services.route;

import java.util.List;

/**
 * Stand-in for the AMap search SDK's railway ride of a bus plan: its stations. The stand-in
 * server plans no railway rides, so none is ever made.
 */
public class RouteRailwayItem {

    private RailwayStationItem departurestop;
    private RailwayStationItem arrivalstop;
    private List<RailwayStationItem> viastops;

    public RailwayStationItem getDeparturestop() {
        return departurestop;
    }

    public RailwayStationItem getArrivalstop() {
        return arrivalstop;
    }

    public List<RailwayStationItem> getViastops() {
        return viastops;
    }
}
