/*
 * Shows the stops of one line direction in a ListView, one station name a row, for the user to
 * pick from. getItem hands back the whole stop entry, not just its name.
 */
package com.midanor.publictransport.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midanor.publictransport.R;
import com.midanor.publictransport.bean.BuslineDetailInfo;

import java.util.ArrayList;

/**
 * The stops of one direction of a line, by name, to choose one from.
 */
public class StopListAdapter extends BaseAdapter {

    private final ArrayList<BuslineDetailInfo.ItemsBean.RoutesBean.StopsBean> stops;

    public StopListAdapter(ArrayList<BuslineDetailInfo.ItemsBean.RoutesBean.StopsBean> stops) {
        // The list is kept as given with no null check, so it must not be null or getCount throws.
        this.stops = stops;
    }

    @Override
    public int getCount() {
        return stops.size();
    }

    @Override
    public BuslineDetailInfo.ItemsBean.RoutesBean.StopsBean getItem(int position) {
        // Typed to the stop entry, so a click handler gets it without a cast.
        return stops.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_station, parent, false);
        }
        BuslineDetailInfo.ItemsBean.RoutesBean.StopsBean.RouteStopBean stop = stops.get(position).getRouteStop();
        ((TextView) convertView.findViewById(R.id.tv_station)).setText(stop != null ? stop.getStopName() : "");
        return convertView;
    }
}
