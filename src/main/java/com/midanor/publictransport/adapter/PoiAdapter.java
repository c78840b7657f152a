/*
 * Backs a ListView of found places, one item_search_child row per PoiItem showing its title and
 * snippet.
 */
package com.midanor.publictransport.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.midanor.publictransport.R;

import java.util.ArrayList;

/**
 * Found places: the name and the address.
 */
public class PoiAdapter extends BaseAdapter {

    private final ArrayList<PoiItem> items;

    public PoiAdapter(ArrayList<PoiItem> items) {
        // A null list becomes an empty private list, so getCount returns 0 instead of failing; a
        // given list is kept as the same object.
        this.items = items == null ? new ArrayList<PoiItem>() : items;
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
        // convertView is reused whenever the ListView offers one, since every row uses the same
        // layout.
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_child, parent, false);
        PoiItem item = items.get(position);
        ((TextView) view.findViewById(R.id.tv_name)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.tv_desc)).setText(item.getSnippet());
        return view;
    }
}
