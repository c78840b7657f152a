/*
 * Lists found bus lines, each row showing the route name and a text from SearchTexts.lineDesc. The
 * list is held by reference, so a caller that changes it and then calls notifyDataSetChanged sees
 * the rows update. Rows reuse the search item layout.
 */
package com.midanor.publictransport.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midanor.publictransport.R;
import com.midanor.publictransport.bean.SearchBuslineInfo;

import java.util.ArrayList;

/**
 * Found lines: the name and where the first direction runs.
 */
public class BuslineAdapter extends BaseAdapter {

    private final ArrayList<SearchBuslineInfo.ItemsBean> items;

    public BuslineAdapter(ArrayList<SearchBuslineInfo.ItemsBean> items) {
        // A null list becomes an empty one, so getCount returns 0 instead of throwing. A non-null
        // list is kept as given, not copied.
        this.items = items == null ? new ArrayList<SearchBuslineInfo.ItemsBean>() : items;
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
        // A recycled row is filled again with both texts, so it never shows the previous line.
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_child, parent, false);
        SearchBuslineInfo.ItemsBean item = items.get(position);
        ((TextView) view.findViewById(R.id.tv_name)).setText(item.getRouteName());
        ((TextView) view.findViewById(R.id.tv_desc)).setText(SearchTexts.lineDesc(item));
        return view;
    }
}
