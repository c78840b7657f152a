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
 * A line's stops, one name a row.
 */
public class StopListAdapter extends BaseAdapter {

    private final ArrayList<BuslineDetailInfo.ItemsBean.RoutesBean.StopsBean> stops;

    public StopListAdapter(ArrayList<BuslineDetailInfo.ItemsBean.RoutesBean.StopsBean> stops) {
        this.stops = stops;
    }

    @Override
    public int getCount() {
        return stops.size();
    }

    @Override
    public Object getItem(int position) {
        return stops.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stop_list, parent, false);
        BuslineDetailInfo.ItemsBean.RoutesBean.StopsBean stop = stops.get(position);
        ((TextView) view.findViewById(R.id.tv_stop_name)).setText(
                stop == null || stop.getRouteStop() == null ? "" : stop.getRouteStop().getStopName());
        return view;
    }
}
