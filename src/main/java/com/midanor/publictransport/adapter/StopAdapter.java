/*
 * Shows found stations in a ListView, one row each with the station's name and the text
 * SearchTexts.stopDesc builds for it, over a list that the caller hands in and that is kept by
 * reference.
 */
package com.midanor.publictransport.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midanor.publictransport.R;
import com.midanor.publictransport.bean.SearchStopInfo;

import java.util.ArrayList;

/**
 * Found stations: the name and the lines through it.
 */
public class StopAdapter extends BaseAdapter {

    private final ArrayList<SearchStopInfo.ItemsBean> items;

    public StopAdapter(ArrayList<SearchStopInfo.ItemsBean> items) {
        // A null list becomes an empty one, so getCount and getView never meet null. A given list
        // is kept, not copied, so the caller's later changes show once notifyDataSetChanged runs.
        this.items = items == null ? new ArrayList<SearchStopInfo.ItemsBean>() : items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and both of its texts are set again below, so nothing from its
        // earlier station remains.
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_child, parent, false);
        SearchStopInfo.ItemsBean item = items.get(position);
        ((TextView) view.findViewById(R.id.tv_name)).setText(item.getStopName());
        ((TextView) view.findViewById(R.id.tv_desc)).setText(SearchTexts.stopDesc(item));
        return view;
    }
}
