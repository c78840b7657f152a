package com.amap.api.services.route;

import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/**
 * Stand-in for the AMap search SDK's ride of a bus plan: the line (id and name), the stations
 * where it is boarded and left, the number of stations passed between them and the ride's line.
 */
public class RouteBusLineItem extends BusLineItem {

    private final BusStationItem departureBusStation;
    private final BusStationItem arrivalBusStation;
    private final List<LatLonPoint> polyline;
    private final int passStationNum;

    RouteBusLineItem(String busLineId, String busLineName, List<LatLonPoint> polyline,
                     List<BusStationItem> stations, BusStationItem departureBusStation,
                     BusStationItem arrivalBusStation, int passStationNum) {
        super(busLineId, busLineName, polyline, stations);
        this.departureBusStation = departureBusStation;
        this.arrivalBusStation = arrivalBusStation;
        this.polyline = polyline;
        this.passStationNum = passStationNum;
    }

    public BusStationItem getDepartureBusStation() {
        return departureBusStation;
    }

    public BusStationItem getArrivalBusStation() {
        return arrivalBusStation;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }

    /** The stations between boarding and leaving, those two not counted. */
    public int getPassStationNum() {
        return passStationNum;
    }
}
