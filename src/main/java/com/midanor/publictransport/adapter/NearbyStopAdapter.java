/*
 * Shows nearby stations, each with a nested list of its routes. The two directions of a route with
 * the same name are merged into one NearByStopBothWayInfo row. prepareData builds these rows per
 * station into an identity-keyed cache, and convert reads the cache or pairs on the spot for a
 * station missing from it. Each station row hosts a RouteAdapter whose rows show one direction's
 * terminal and next bus, flip direction through the switch icon, and open the line detail on tap.
 */
package com.midanor.publictransport.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.midanor.publictransport.R;
import com.midanor.publictransport.bean.BuslineDetailRouterInfo;
import com.midanor.publictransport.bean.NearByStopBothWayInfo;
import com.midanor.publictransport.bean.NearbyStopInfo;
import com.midanor.publictransport.manager.PageNavigator;
import com.midanor.publictransport.utils.AppUtils;
import com.midanor.publictransport.vholder.NearbyStopChildRecyHolder;
import com.midanor.publictransport.vholder.NearbyStopRecyHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;

/**
 * The home tab's nearby stations. Each station lists its routes once, both directions of a route
 * paired in one row (favourites first, then by route number); the row shows one direction with its
 * next bus, and its switch shows the other.
 */
public class NearbyStopAdapter extends BaseQuickAdapter<NearbyStopInfo.ItemsBean, NearbyStopRecyHolder> {

    /**
     * Keyed by object identity, not equals, so a station object that is replaced in getData()
     * misses the cache until prepareData runs again.
     */
    private final IdentityHashMap<NearbyStopInfo.ItemsBean, ArrayList<NearByStopBothWayInfo>> rows = new IdentityHashMap<>();

    public NearbyStopAdapter(ArrayList<NearbyStopInfo.ItemsBean> data) {
        super(R.layout.item_home_nearbystop, data);
    }

    /**
     * Pairs the routes of every station; run after the stations change, before they are shown.
     */
    public void prepareData() {
        // Clearing first drops the rows of stations that are no longer in the data.
        rows.clear();
        for (NearbyStopInfo.ItemsBean station : getData()) {
            rows.put(station, pairDirections(station));
        }
    }

    /**
     * Walks every platform and route of the station and skips null lists and routes without a
     * route object. The first route with a name becomes forward and the second becomes reverse;
     * any later route with that name adds only its favourite flag. The rows are then sorted by
     * NearByStopBothWayInfo's own ordering.
     */
    static ArrayList<NearByStopBothWayInfo> pairDirections(NearbyStopInfo.ItemsBean station) {
        ArrayList<NearByStopBothWayInfo> paired = new ArrayList<>();
        if (station.getStops() == null) {
            return paired;
        }
        for (NearbyStopInfo.ItemsBean.StopsBean stop : station.getStops()) {
            if (stop.getRoutes() == null) {
                continue;
            }
            for (NearbyStopInfo.ItemsBean.StopsBean.RoutesBean route : stop.getRoutes()) {
                if (route.getRoute() == null) {
                    continue;
                }
                String title = route.getRoute().getRouteName();
                NearByStopBothWayInfo row = null;
                // A new row is added only when no title matches, so each title appears once here;
                // TextUtils.equals also lets two null titles match.
                for (NearByStopBothWayInfo other : paired) {
                    if (TextUtils.equals(other.title, title)) {
                        row = other;
                    }
                }
                if (row == null) {
                    row = new NearByStopBothWayInfo();
                    row.title = title;
                    row.isForward = true;
                    row.forward = route;
                    paired.add(row);
                } else if (row.reverse == null) {
                    row.reverse = route;
                }
                // A row is a favourite when any of its routes is marked favourite.
                row.favorite |= route.getRoute().isFavorite();
            }
        }
        Collections.sort(paired);
        return paired;
    }

    @Override
    protected void convert(NearbyStopRecyHolder helper, NearbyStopInfo.ItemsBean item) {
        // poi is the station's index in the data, with header views subtracted from the layout
        // position.
        helper.poi = helper.getLayoutPosition() - getHeaderLayoutCount();
        helper.setText(R.id.tv_stop_name, item.getStopName())
                .setText(R.id.tv_stop_distance, formatDistance(item.getDistance()));
        RecyclerView child = helper.getView(R.id.recy_child);
        ArrayList<NearByStopBothWayInfo> routes = rows.get(item);
        // A new child adapter is set on every bind, so the chosen direction lives in the row
        // objects. Cached rows keep it across rebinds, while rows paired on the spot start again
        // on forward.
        child.setAdapter(new RouteAdapter(routes != null ? routes : pairDirections(item)));
    }

    /**
     * Below 1000 m the distance is shown in whole metres; from 1000 m it is shown in kilometres as
     * a float, so 1500 passes 1.5f to the km format.
     */
    static String formatDistance(int metres) {
        if (metres < 1000) {
            return AppUtils.getContext().getString(R.string.nearby_distance_m, metres);
        }
        return AppUtils.getContext().getString(R.string.nearby_distance_km, metres / 1000f);
    }

    /**
     * What the row says of the next bus to this platform.
     */
    static String nextBusText(NearbyStopInfo.ItemsBean.StopsBean.RoutesBean route) {
        NearbyStopInfo.ItemsBean.StopsBean.RoutesBean.NextBusesBean next = route.getNextBuses();
        List<NearbyStopInfo.ItemsBean.StopsBean.RoutesBean.NextBusesBean.BusesBean> buses =
                next == null ? null : next.getBuses();
        // With no next-bus data or an empty bus list, the server's noBusDesc is used if present;
        // otherwise the generic no-bus text is shown.
        if (buses == null || buses.isEmpty()) {
            return next != null && !TextUtils.isEmpty(next.getNoBusDesc())
                    ? next.getNoBusDesc() : AppUtils.getString(R.string.nowNoBus);
        }
        // Only the first bus in the list is described.
        NearbyStopInfo.ItemsBean.StopsBean.RoutesBean.NextBusesBean.BusesBean bus = buses.get(0);
        if (bus.isArrive()) {
            return AppUtils.getString(R.string.nearby_arrived);
        }
        // A stop count of zero or less, or under 60 seconds to go, reads as arriving.
        if (bus.getTargetStopCount() <= 0 || bus.getTargetSeconds() < 60) {
            return AppUtils.getString(R.string.nearby_arriving);
        }
        // Seconds are rounded up to whole minutes: 61 s gives (61 + 59) / 60 = 2, and 60 s gives
        // 1.
        return AppUtils.getContext().getString(R.string.nearby_next_bus, bus.getTargetStopCount(),
                (bus.getTargetSeconds() + 59) / 60);
    }

    /**
     * The routes of one station; a row opens the line's detail.
     */
    private static class RouteAdapter extends BaseQuickAdapter<NearByStopBothWayInfo, NearbyStopChildRecyHolder> {

        RouteAdapter(List<NearByStopBothWayInfo> data) {
            super(R.layout.item_home_nearbystop_child, data);
        }

        @Override
        protected void convert(final NearbyStopChildRecyHolder helper, final NearByStopBothWayInfo item) {
            // This child list has no header, so poi is just the layout position.
            helper.poi = helper.getLayoutPosition();
            // Without a reverse direction the forward one is shown whatever isForward says.
            final NearbyStopInfo.ItemsBean.StopsBean.RoutesBean shown =
                    item.isForward || item.reverse == null ? item.forward : item.reverse;
            // The switch icon is visible only when a reverse direction exists.
            helper.setText(R.id.tv_route_name, item.title)
                    .setText(R.id.tv_route_terminal, AppUtils.getContext().getString(R.string.nearby_towards,
                            shown.getRoute().getTerminal()))
                    .setText(R.id.tv_next_bus, nextBusText(shown))
                    .setVisible(R.id.iv_switch, item.reverse != null);
            helper.getView(R.id.iv_switch).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flipping isForward on the row object and rebinding this position makes
                    // convert pick the other direction. That rebind also captures the new shown
                    // route that a tap opens.
                    item.isForward = !item.isForward;
                    notifyItemChanged(helper.getLayoutPosition());
                }
            });
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BuslineDetailRouterInfo info = new BuslineDetailRouterInfo();
                    info.setAction("com.midanor.publictransport.HOME_LINE");
                    // Only the shown direction is asked for, so the line opens on it; the line's
                    // own switch asks for the other.
                    info.setBuslineId(shown.getRoute().getRouteId());
                    info.setBuslineName(item.title);
                    PageNavigator.toBuslineDetail(info);
                }
            });
        }
    }
}
