package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.PlaceClient;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the AMap search SDK's geocoding: reverse geocoding of a point into an address. It
 * asks the stand-in server's place/regeocode with lat and lng.
 */
public class GeocodeSearch {

    /** Coordinates in AMap's own system (the only kind the stand-in server knows). */
    public static final String AMAP = "autonavi";

    private final Context context;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** Looks up the query's point in the background; the listener gets onRegeocodeSearched on the main thread. */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("lat", String.valueOf(query.getPoint().getLatitude()));
        params.put("lng", String.valueOf(query.getPoint().getLongitude()));
        PlaceClient.ask(context, "place/regeocode", params, Reply.class, new PlaceClient.Callback<Reply>() {
            @Override
            public void onReply(Reply reply, int code) {
                RegeocodeResult result = null;
                if (reply != null) {
                    result = new RegeocodeResult(query,
                            new RegeocodeAddress(reply.item != null ? reply.item.formattedAddress : null));
                }
                // Read now, not when the search was sent: callers may set it after the call.
                if (listener != null) {
                    listener.onRegeocodeSearched(result, code);
                }
            }
        });
    }

    /** Receives the results of a lookup. */
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }

    /** place/regeocode reply: {item: {cityName, cityCode, formattedAddress, nearestPlace, nearestStop}}. */
    private static class Reply {
        Address item;
    }

    private static class Address {
        String formattedAddress;
    }
}
