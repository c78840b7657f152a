/*
 * Shows each line at a station in one row. Its direction comes from the item's isForward and is
 * flipped by a per-position flag in the itemStates array owned by the caller. shown picks the
 * direction, onBindViewHolder fills the terminal and next-bus texts from it, and the switch
 * toggles the flag at the row's current position and rebinds it. itemStates is indexed by adapter
 * position, so it has to follow the order of items; positions past its end never switch and hide
 * the switch.
 */
package com.midanor.publictransport.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midanor.publictransport.R;
import com.midanor.publictransport.bean.BusStationInfo;
import com.midanor.publictransport.bean.BusStationSimpleInfo;
import com.midanor.publictransport.bean.BuslineDetailInfo;
import com.midanor.publictransport.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The lines at a station, one row each: the direction shown, where it goes and its next bus. A
 * line with both directions can be switched; itemStates keeps each row's switch (1 = the other
 * direction) across refreshes.
 */
public class StationDetailAdapter extends RecyclerView.Adapter<StationDetailAdapter.Holder> {

    private final ArrayList<BusStationSimpleInfo> items;
    /**
     * Held by reference, so an adapter built later with the same array keeps the switches.
     */
    private final int[] itemStates;

    public StationDetailAdapter(ArrayList<BusStationSimpleInfo> items, int[] itemStates) {
        this.items = items;
        this.itemStates = itemStates;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_station_detail, parent, false));
    }

    private boolean switched(int position) {
        // Positions past the array's end count as not switched instead of failing.
        return position < itemStates.length && itemStates[position] == 1;
    }

    /**
     * The direction the row shows: its default one, or the other when switched and there is one.
     */
    BusStationInfo.ItemsBean.StopsBean.RoutesBean shown(BusStationSimpleInfo item, int position) {
        BusStationInfo.ItemsBean.StopsBean.RoutesBean main = item.isForward ? item.forward : item.reverse;
        BusStationInfo.ItemsBean.StopsBean.RoutesBean other = item.isForward ? item.reverse : item.forward;
        // For example, with isForward true, forward null and reverse set, main is null, so reverse
        // is shown even when not switched. When switched with no other direction, main stays. If
        // both directions are null, null is returned.
        if (main == null || (switched(position) && other != null)) {
            return other;
        }
        return main;
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        BusStationSimpleInfo item = items.get(position);
        holder.title.setText(item.title);
        BusStationInfo.ItemsBean.StopsBean.RoutesBean routes = shown(item, position);
        BuslineDetailInfo.ItemsBean.RoutesBean.RouteBean route = routes == null ? null : routes.getRoute();
        // Either routes or its route may be null, and each text is blanked rather than failing.
        holder.terminal.setText(route == null ? "" : AppUtils.getString(R.string.towards) + route.getTerminal());
        holder.nextBus.setText(routes == null ? "" : nextBusText(routes.getNextBuses()));
        boolean bothWays = item.forward != null && item.reverse != null;
        // The switch is visible only with both directions and a slot in itemStates, which are the
        // rows the click handler can toggle.
        holder.switchView.setVisibility(bothWays && position < itemStates.length ? View.VISIBLE : View.GONE);
        holder.switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position at click time, so a row that moved since binding toggles its
                // current slot.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION && adapterPosition < itemStates.length) {
                    itemStates[adapterPosition] = itemStates[adapterPosition] == 1 ? 0 : 1;
                    notifyItemChanged(adapterPosition);
                }
            }
        });
    }

    /**
     * The first bus due: "即将到站" / stops, distance and time, or why there is none.
     */
    static String nextBusText(BuslineDetailInfo.ItemsBean.RoutesBean.NextBusesBean nextBuses) {
        // Without next-bus data the row shows the no-runtime text, which differs from the no-bus
        // text below.
        if (nextBuses == null) {
            return AppUtils.getString(R.string.nowNoRuntime);
        }
        List<BuslineDetailInfo.ItemsBean.RoutesBean.BusesBean> buses = nextBuses.getBuses();
        // A null first bus is treated as no bus; the server's noBusDesc comes before the generic
        // text.
        if (buses == null || buses.isEmpty() || buses.get(0) == null) {
            return TextUtils.isEmpty(nextBuses.getNoBusDesc()) ? AppUtils.getString(R.string.nowNoBus) : nextBuses.getNoBusDesc();
        }
        BuslineDetailInfo.ItemsBean.RoutesBean.BusesBean bus = buses.get(0);
        // Zero stops away reads as arrived; otherwise the stop count, the formatted distance and
        // the formatted time are joined with slashes.
        if (bus.getTargetStopCount() == 0) {
            return AppUtils.getString(R.string.bus_arrived);
        }
        return bus.getTargetStopCount() + "站 / " + AppUtils.formatDistance(bus.getTargetDistance())
                + " / " + AppUtils.formatSeconds(bus.getTargetSeconds());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView terminal;
        final TextView nextBus;
        final View switchView;

        Holder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            terminal = (TextView) itemView.findViewById(R.id.tv_terminal);
            nextBus = (TextView) itemView.findViewById(R.id.tv_next_bus);
            switchView = itemView.findViewById(R.id.tv_switch);
        }
    }
}
