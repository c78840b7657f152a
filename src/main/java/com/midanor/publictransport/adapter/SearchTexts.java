package com.midanor.publictransport.adapter;

import com.midanor.publictransport.bean.SearchBuslineInfo;
import com.midanor.publictransport.bean.SearchStopInfo;

/**
 * The second line of a found line or station, shared by the search lists.
 */
final class SearchTexts {

    private SearchTexts() {
    }

    /**
     * "origin - terminal" of the line's first direction.
     */
    static String lineDesc(SearchBuslineInfo.ItemsBean item) {
        if (item.getRoutes() == null || item.getRoutes().isEmpty() || item.getRoutes().get(0) == null) {
            return "";
        }
        SearchBuslineInfo.ItemsBean.RoutesBean route = item.getRoutes().get(0);
        return route.getOrigin() + " - " + route.getTerminal();
    }

    /**
     * The lines through the station's first platform.
     */
    static String stopDesc(SearchStopInfo.ItemsBean item) {
        if (item.getStops() == null || item.getStops().isEmpty() || item.getStops().get(0) == null
                || item.getStops().get(0).getRouteNames() == null) {
            return "";
        }
        return item.getStops().get(0).getRouteNames();
    }
}
