/*
 * Turns a map-search bus line into drawings on an AMap: addToMap lays down the path as a polyline
 * and one marker per station, and the other methods work on what it kept. The marker list is
 * shared state: replaceAllMarkerByMyStops, getBusStationIndex and getBusStationsSize all read it,
 * so they only see markers after addToMap has run and before removeFromMap. Because the marker
 * order puts both ends last, any index from the list must be mapped back to a station before use.
 */
package com.midanor.publictransport.map;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;
import com.midanor.publictransport.R;
import com.midanor.publictransport.bean.BuslineDetailInfo;
import com.midanor.publictransport.utils.AppUtils;
import com.midanor.publictransport.view.MyStationMarkerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a bus line on the map: its path and a marker per station. The markers are kept as the
 * stations between the ends (stations 1 .. n-2), then the start (station 0), then the end
 * (station n-1).
 */
public class BusLineOverlay {

    private final AMap aMap;
    private final BusLineItem busLineItem;
    private Polyline polyline;
    private final List<Marker> stationMarkers = new ArrayList<>();

    public BusLineOverlay(AMap aMap, BusLineItem busLineItem) {
        this.aMap = aMap;
        this.busLineItem = busLineItem;
    }

    public void addToMap() {
        List<LatLng> path = new ArrayList<>();
        for (LatLonPoint point : busLineItem.getDirectionsCoordinates()) {
            path.add(new LatLng(point.getLatitude(), point.getLongitude()));
        }
        // The polyline is kept so removeFromMap can take it off again.
        polyline = aMap.addPolyline(new PolylineOptions().addAll(path)
                .color(AppUtils.getContext().getResources().getColor(R.color.C008EFF)).width(12f));
        List<BusStationItem> stations = busLineItem.getBusStations();
        int n = stations.size();
        // This loop does nothing when there are two stations or fewer, so short lines get only end
        // markers.
        for (int i = 1; i < n - 1; i++) {
            stationMarkers.add(addStation(stations.get(i), false));
        }
        // With a single station only this start marker is added, because the end check below needs
        // n > 1.
        if (n > 0) {
            stationMarkers.add(addStation(stations.get(0), true));
        }
        if (n > 1) {
            stationMarkers.add(addStation(stations.get(n - 1), true));
        }
    }

    private Marker addStation(BusStationItem station, boolean end) {
        LatLonPoint point = station.getLatLonPoint();
        return aMap.addMarker(new MarkerOptions()
                .position(new LatLng(point.getLatitude(), point.getLongitude()))
                .title(station.getBusStationName())
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromView(new MyStationMarkerView(AppUtils.getContext(), end))));
    }

    public void removeFromMap() {
        if (polyline != null) {
            polyline.remove();
        }
        for (Marker marker : stationMarkers) {
            marker.remove();
        }
        // Clearing the list makes getBusStationIndex answer -1 for markers already removed.
        stationMarkers.clear();
    }

    /**
     * Moves the camera so the whole line shows.
     */
    public void zoomToSpan() {
        List<LatLonPoint> points = busLineItem.getDirectionsCoordinates();
        // With no path points the camera is left as it is.
        if (points == null || points.isEmpty()) {
            return;
        }
        LatLngBounds.Builder bounds = LatLngBounds.builder();
        for (LatLonPoint point : points) {
            bounds.include(new LatLng(point.getLatitude(), point.getLongitude()));
        }
        // The 40 dp padding keeps the line's outermost points away from the map's edges.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), AppUtils.dpToPx(40)));
    }

    /**
     * Puts the app's own stops (name and position) on the station markers.
     */
    public void replaceAllMarkerByMyStops(List<BuslineDetailInfo.ItemsBean.RoutesBean.StopsBean> stops) {
        int n = stationMarkers.size();
        for (int i = 0; i < n; i++) {
            // Maps marker order back to stop order: with 5 markers, i = 0, 1, 2 give stops 1, 2,
            // 3; i = 3 (n-2) gives stop 0; and i = 4 (n-1) gives stop 4.
            int stopIndex = i == n - 1 ? n - 1 : i == n - 2 ? 0 : i + 1;
            // A stop list shorter than the markers, or a stop without route data, leaves that
            // marker with its map-search title and position.
            if (stopIndex >= stops.size() || stops.get(stopIndex) == null || stops.get(stopIndex).getRouteStop() == null) {
                continue;
            }
            BuslineDetailInfo.ItemsBean.RoutesBean.StopsBean.RouteStopBean stop = stops.get(stopIndex).getRouteStop();
            stationMarkers.get(i).setTitle(stop.getStopName());
            stationMarkers.get(i).setPosition(new LatLng(stop.getLat(), stop.getLng()));
        }
    }

    /**
     * The marker's place among the station markers, or -1 when it is not one of them.
     */
    public int getBusStationIndex(Marker marker) {
        // The result is the marker's place in the list, not the station number: for example, the
        // start station comes back as n-2.
        return stationMarkers.indexOf(marker);
    }

    public int getBusStationsSize() {
        return stationMarkers.size();
    }
}
