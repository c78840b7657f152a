package com.amap.api.services.busline;

/**
 * Stand-in for the AMap search SDK's bus line query: a line id or a name keyword, and the city.
 */
public class BusLineQuery {

    /** Whether the query string is a line id or a line name. */
    public enum SearchType {
        BY_LINE_ID,
        BY_LINE_NAME
    }

    final String query;
    final SearchType type;
    final String city;

    public BusLineQuery(String query, SearchType type, String city) {
        this.query = query;
        this.type = type;
        this.city = city;
    }
}
