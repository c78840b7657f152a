package com.amap.api.services.route;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the AMap search SDK's route planning: bus (transit) plans between two points. It
 * asks the stand-in server's place/transit with fromLat, fromLng, toLat, toLng and city; the
 * server plans walking, one ride, or two rides with one change.
 */
public class RouteSearch {

    /** The default bus plan mode (fastest first). */
    public static final int BusDefault = 0;

    private final Context context;
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
        this.context = context;
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    /** Plans in the background; the listener gets onBusRouteSearched on the main thread. */
    public void calculateBusRouteAsyn(BusRouteQuery query) {
        final FromAndTo fromAndTo = query.fromAndTo;
        Map<String, String> params = new LinkedHashMap<>();
        params.put("fromLat", String.valueOf(fromAndTo.getFrom().getLatitude()));
        params.put("fromLng", String.valueOf(fromAndTo.getFrom().getLongitude()));
        params.put("toLat", String.valueOf(fromAndTo.getTo().getLatitude()));
        params.put("toLng", String.valueOf(fromAndTo.getTo().getLongitude()));
        params.put("city", query.city);
        PlaceClient.ask(context, "place/transit", params, Reply.class, new PlaceClient.Callback<Reply>() {
            @Override
            public void onReply(Reply reply, int code) {
                BusRouteResult result = null;
                if (reply != null) {
                    List<BusPath> paths = new ArrayList<>();
                    if (reply.items != null) {
                        for (Plan plan : reply.items) {
                            paths.add(toPath(plan));
                        }
                    }
                    result = new BusRouteResult(fromAndTo.getFrom(), fromAndTo.getTo(), paths);
                }
                // Read now, not when the search was sent: callers may set it after the call.
                if (listener != null) {
                    listener.onBusRouteSearched(result, code);
                }
            }
        });
    }

    /**
     * Segments walk, ride, [walk, ride,] walk become steps as AMap makes them: each step is the
     * walk to a station and the ride from it; the last walk is a step of its own.
     */
    private static BusPath toPath(Plan plan) {
        List<BusStep> steps = new ArrayList<>();
        BusStep step = null;
        if (plan.segments != null) {
            for (Segment s : plan.segments) {
                if ("walk".equals(s.type)) {
                    step = new BusStep();
                    List<LatLonPoint> line = new ArrayList<>();
                    line.add(s.from.toPoint());
                    line.add(s.to.toPoint());
                    step.setWalk(new RouteBusWalkItem(s.distance, s.duration,
                            Collections.singletonList(new WalkStep(line))));
                    steps.add(step);
                } else {
                    if (step == null || !step.getBusLines().isEmpty()) {
                        step = new BusStep();
                        steps.add(step);
                    }
                    List<LatLonPoint> line = new ArrayList<>();
                    List<BusStationItem> stations = new ArrayList<>();
                    for (int i = 0; s.polyline != null && i < s.polyline.size(); i++) {
                        line.add(s.polyline.get(i).toPoint());
                        if (s.stops != null && i < s.stops.size()) {
                            stations.add(new BusStationItem(s.stops.get(i), line.get(i)));
                        }
                    }
                    List<RouteBusLineItem> busLines = new ArrayList<>();
                    busLines.add(new RouteBusLineItem(s.routeId, s.routeName, line, stations,
                            new BusStationItem(s.onStop.name, s.onStop.toPoint()),
                            new BusStationItem(s.offStop.name, s.offStop.toPoint()),
                            Math.max(0, s.stopCount - 1)));
                    step.setBusLines(busLines);
                }
            }
        }
        return new BusPath((float) plan.cost, plan.duration, plan.walkDistance, steps);
    }

    /** Receives the results of a route search; only bus plans are asked for. */
    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int code);

        void onDriveRouteSearched(DriveRouteResult result, int code);

        void onWalkRouteSearched(WalkRouteResult result, int code);

        void onRideRouteSearched(RideRouteResult result, int code);
    }

    /** The start and end of a route. */
    public static class FromAndTo implements Parcelable {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(from, flags);
            dest.writeParcelable(to, flags);
        }

        public static final Creator<FromAndTo> CREATOR = new Creator<FromAndTo>() {
            @Override
            public FromAndTo createFromParcel(Parcel source) {
                LatLonPoint from = source.readParcelable(LatLonPoint.class.getClassLoader());
                LatLonPoint to = source.readParcelable(LatLonPoint.class.getClassLoader());
                return new FromAndTo(from, to);
            }

            @Override
            public FromAndTo[] newArray(int size) {
                return new FromAndTo[size];
            }
        };
    }

    /** A bus plan query: the start and end, the plan mode, the city and whether night buses count. */
    public static class BusRouteQuery {
        private final FromAndTo fromAndTo;
        private final String city;

        /** The stand-in server has one mode and no night buses: mode and nightFlag change nothing. */
        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
            this.city = city;
        }
    }

    /** place/transit reply: {items: [{title, duration, walkDistance, busDistance, cost, segments}]}. */
    private static class Reply {
        List<Plan> items;
    }

    private static class Plan {
        long duration;
        float walkDistance;
        double cost;
        List<Segment> segments;
    }

    /**
     * A walk {type:"walk", distance, duration, from, to} or a ride {type:"bus", routeId,
     * routeName, onStop, offStop, stopCount, stops (names), polyline (the stops' points), ...}.
     */
    private static class Segment {
        String type;
        float distance;
        long duration;
        Point from;
        Point to;
        String routeId;
        String routeName;
        Point onStop;
        Point offStop;
        int stopCount;
        List<String> stops;
        List<Point> polyline;
    }

    private static class Point {
        String name;
        double lat;
        double lng;

        LatLonPoint toPoint() {
            return new LatLonPoint(lat, lng);
        }
    }
}
