package com.amap.api.services.busline;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceClient;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the AMap search SDK's bus line search. It asks the stand-in server's place/busline
 * with id (a line direction's id, by line id) or keyword (by line name), and city.
 */
public class BusLineSearch {

    private final Context context;
    private final BusLineQuery query;
    private OnBusLineSearchListener listener;

    public BusLineSearch(Context context, BusLineQuery query) {
        this.context = context;
        this.query = query;
    }

    public void setOnBusLineSearchListener(OnBusLineSearchListener listener) {
        this.listener = listener;
    }

    /** Searches in the background; the listener gets onBusLineSearched on the main thread. */
    public void searchBusLineAsyn() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(query.type == BusLineQuery.SearchType.BY_LINE_ID ? "id" : "keyword", query.query);
        params.put("city", query.city);
        PlaceClient.ask(context, "place/busline", params, Reply.class, new PlaceClient.Callback<Reply>() {
            @Override
            public void onReply(Reply reply, int code) {
                BusLineResult result = null;
                if (reply != null) {
                    List<BusLineItem> lines = new ArrayList<>();
                    if (reply.items != null) {
                        for (Line l : reply.items) {
                            List<LatLonPoint> coordinates = new ArrayList<>();
                            for (Stop p : l.polyline) {
                                coordinates.add(new LatLonPoint(p.lat, p.lng));
                            }
                            List<BusStationItem> stations = new ArrayList<>();
                            for (Stop s : l.stops) {
                                stations.add(new BusStationItem(s.name, new LatLonPoint(s.lat, s.lng)));
                            }
                            lines.add(new BusLineItem(l.id, l.routeName, coordinates, stations));
                        }
                    }
                    result = new BusLineResult(lines);
                }
                // Read now, not when the search was sent: callers may set it after the call.
                if (listener != null) {
                    listener.onBusLineSearched(result, code);
                }
            }
        });
    }

    /** Receives the results of a search. */
    public interface OnBusLineSearchListener {
        void onBusLineSearched(BusLineResult result, int code);
    }

    /**
     * place/busline reply: {items: [{id, routeId, oppositeId, name, routeName, origin, terminal,
     * firstBus, lastBus, interval, distance, price, cityCode, stops: [{id, name, lat, lng, seqNo}],
     * polyline: [{lat, lng}]}]}.
     */
    private static class Reply {
        List<Line> items;
    }

    private static class Line {
        String id;
        String routeName;
        List<Stop> stops;
        List<Stop> polyline;
    }

    private static class Stop {
        String name;
        double lat;
        double lng;
    }
}
