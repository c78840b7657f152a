/*
 * Turns one bus plan into markers and polylines on an AMap in a single pass. The constructor only
 * stores the map, the plan, the two end points and their names. Nothing is drawn until addToMap
 * runs, and each call adds a fresh set of shapes, because no handle to earlier ones is kept.
 * addToMap walks the plan's steps in order and passes coordinates to addLine, boarding and leaving
 * stations to addStation, and the two ends to addMarker. All of these convert points through
 * latLng.
 */
package com.midanor.publictransport.map;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RailwayStationItem;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteRailwayItem;
import com.amap.api.services.route.WalkStep;
import com.midanor.publictransport.R;
import com.midanor.publictransport.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one bus plan on the map: the start and end (titled with their names), the walks as dotted
 * lines, each ride as a line with a marker at the stations where it is boarded and left (titled
 * with the station and line), railway and taxi legs as plain lines.
 */
public class BusMyRouteOverlay {

    private final AMap aMap;
    private final BusPath busPath;
    private final LatLonPoint start;
    private final LatLonPoint target;
    private final String startName;
    private final String endName;

    public BusMyRouteOverlay(AMap aMap, BusPath busPath, LatLonPoint start, LatLonPoint target,
                             String startName, String endName) {
        this.aMap = aMap;
        this.busPath = busPath;
        this.start = start;
        this.target = target;
        this.startName = startName;
        this.endName = endName;
    }

    /**
     * A step's walk, first bus line, railway and taxi are each checked on their own, so a step
     * that carries several of them draws all of them, walk first.
     */
    public void addToMap() {
        addMarker(start, startName, R.drawable.route_start);
        for (BusStep step : busPath.getSteps()) {
            if (step.getWalk() != null && step.getWalk().getSteps() != null) {
                for (WalkStep walk : step.getWalk().getSteps()) {
                    // Each walk segment gets its own thin dotted grey line; a segment whose
                    // polyline has fewer than two points draws nothing (see addLine).
                    addLine(walk.getPolyline(), R.color.C999999, true);
                }
            }
            if (step.getBusLines() != null && !step.getBusLines().isEmpty()) {
                // Only the first bus line listed for the step is drawn; any further lines in that
                // list get neither a line nor station markers.
                RouteBusLineItem line = step.getBusLines().get(0);
                addLine(line.getPolyline(), R.color.C008EFF, false);
                addStation(line.getDepartureBusStation(), line.getBusLineName());
                addStation(line.getArrivalBusStation(), line.getBusLineName());
            }
            if (step.getRailway() != null) {
                RouteRailwayItem railway = step.getRailway();
                // The railway line is built from stop locations rather than a polyline: departure,
                // then each via stop in order, then arrival. It is therefore straight between
                // stops; for example, two via stops give a four-point line.
                List<LatLonPoint> points = new ArrayList<>();
                points.add(railway.getDeparturestop().getLocation());
                if (railway.getViastops() != null) {
                    for (RailwayStationItem via : railway.getViastops()) {
                        points.add(via.getLocation());
                    }
                }
                points.add(railway.getArrivalstop().getLocation());
                addLine(points, R.color.C008EFF, false);
            }
            if (step.getTaxi() != null) {
                // A taxi leg is drawn as a straight, solid, grey two-point line from origin to
                // destination.
                List<LatLonPoint> points = new ArrayList<>();
                points.add(step.getTaxi().getOrigin());
                points.add(step.getTaxi().getDestination());
                addLine(points, R.color.C999999, false);
            }
        }
        addMarker(target, endName, R.drawable.route_end);
    }

    private void addStation(BusStationItem station, String lineName) {
        if (station != null) {
            aMap.addMarker(new MarkerOptions().position(latLng(station.getLatLonPoint()))
                    .title(station.getBusStationName()).snippet(lineName).anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.route_station)));
        }
    }

    private void addMarker(LatLonPoint point, String title, int icon) {
        if (point != null) {
            aMap.addMarker(new MarkerOptions().position(latLng(point)).title(title)
                    .icon(BitmapDescriptorFactory.fromResource(icon)));
        }
    }

    /**
     * Null or one-point lists are skipped silently, since a polyline needs two points. Dotted
     * lines are 8 wide and solid ones 14. colorRes is a color resource id resolved through the app
     * context.
     */
    private void addLine(List<LatLonPoint> points, int colorRes, boolean dotted) {
        if (points == null || points.size() < 2) {
            return;
        }
        List<LatLng> path = new ArrayList<>();
        for (LatLonPoint point : points) {
            path.add(latLng(point));
        }
        aMap.addPolyline(new PolylineOptions().addAll(path).width(dotted ? 8f : 14f)
                .color(AppUtils.getContext().getResources().getColor(colorRes)).setDottedLine(dotted));
    }

    /**
     * Converts a service-layer point to a map LatLng, latitude first; addMarker and addStation
     * check for a null point before calling this.
     */
    private static LatLng latLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
