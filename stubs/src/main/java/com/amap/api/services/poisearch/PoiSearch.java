package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceClient;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Stand-in for the AMap search SDK's place search: places by keyword in the query's city, or
 * around a point when a bound is set. It asks the stand-in server's place/search with keyword,
 * city, page, pageSize and, for a bound, lat, lng and radius (nearest first).
 */
public class PoiSearch {

    private final Context context;
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context;
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    /** Searches in the background; the listener gets onPoiSearched on the main thread. */
    public void searchPOIAsyn() {
        final Query asked = query;
        Map<String, String> params = new LinkedHashMap<>();
        params.put("keyword", asked.query);
        params.put("city", asked.city);
        params.put("page", String.valueOf(asked.pageNum));
        params.put("pageSize", String.valueOf(asked.pageSize));
        if (bound != null) {
            params.put("lat", String.valueOf(bound.center.getLatitude()));
            params.put("lng", String.valueOf(bound.center.getLongitude()));
            params.put("radius", String.valueOf(bound.radius));
        }
        PlaceClient.ask(context, "place/search", params, Reply.class, new PlaceClient.Callback<Reply>() {
            @Override
            public void onReply(Reply reply, int code) {
                PoiResult result = null;
                if (reply != null) {
                    ArrayList<PoiItem> pois = new ArrayList<>();
                    if (reply.items != null) {
                        for (Place p : reply.items) {
                            pois.add(new PoiItem(p.id, new LatLonPoint(p.lat, p.lng), p.name, p.address));
                        }
                    }
                    result = new PoiResult(asked, pois);
                }
                // Read now, not when the search was sent: callers may set it after searchPOIAsyn.
                if (listener != null) {
                    listener.onPoiSearched(result, code);
                }
            }
        });
    }

    /** Receives the results of a search. */
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    /** What to search for: a keyword, a category and a city; one page of the results. */
    public static class Query {
        private final String query;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;
        private boolean cityLimit;

        public Query(String query, String category, String city) {
            this.query = query;
            this.category = category;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        /** The stand-in server answers for its own city only, so the search is always limited. */
        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Query)) {
                return false;
            }
            Query q = (Query) o;
            return pageSize == q.pageSize && pageNum == q.pageNum && cityLimit == q.cityLimit
                    && Objects.equals(query, q.query) && Objects.equals(category, q.category)
                    && Objects.equals(city, q.city);
        }

        @Override
        public int hashCode() {
            return Objects.hash(query, category, city, pageSize, pageNum, cityLimit);
        }
    }

    /** A circle around a point; the results come nearest first. */
    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radius = radiusInMeters;
        }
    }

    /** place/search reply: {items: [{id, name, type, address, tel, lat, lng, distance, ...}]}. */
    private static class Reply {
        List<Place> items;
    }

    private static class Place {
        String id;
        String name;
        String address;
        double lat;
        double lng;
    }
}
