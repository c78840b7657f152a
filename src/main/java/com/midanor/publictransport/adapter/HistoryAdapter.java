/*
 * Lays out the planned trips in a ListView with three row kinds: a title at position 0, one trip
 * row per item, and a clear row after the last trip. getCount, getItemViewType and getItem share
 * one index shift, so trip i sits at position i + 1. getView picks the layout from the type and
 * fills only trip rows.
 */
package com.midanor.publictransport.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midanor.publictransport.R;
import com.midanor.publictransport.bean.HistoryInfo;

import java.util.List;

/**
 * The trip planner's planned trips: a title row, one row a trip ("start → end") and a last row
 * that clears them. Without trips the list shows no row at all.
 */
public class HistoryAdapter extends BaseAdapter {

    private static final int TYPE_TITLE = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_CLEAR = 2;

    private final List<HistoryInfo.ItemsBean> items;

    public HistoryAdapter(List<HistoryInfo.ItemsBean> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // The two extra rows are the title and the clear row. For example, 3 trips give 5
        // positions: 0 is the title, 1 to 3 are trips and 4 is clear. An empty list gives 0, so
        // neither the title nor the clear row appears.
        return items.isEmpty() ? 0 : items.size() + 2;
    }

    @Override
    public Object getItem(int position) {
        // Only trip rows map back to a bean, at position - 1; the title and clear rows return
        // null.
        return getItemViewType(position) == TYPE_ITEM ? items.get(position - 1) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // This must match the three TYPE_ constants so the ListView keeps one recycle pool for
        // each row kind.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_TITLE;
        }
        return position <= items.size() ? TYPE_ITEM : TYPE_CLEAR;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // A recycled view comes from the pool of the same type, so only a fresh inflate has to
        // choose the layout.
        if (convertView == null) {
            int layout = type == TYPE_TITLE ? R.layout.item_trans_history_title
                    : type == TYPE_ITEM ? R.layout.item_trans_history : R.layout.item_trans_history_clear;
            convertView = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        }
        if (type == TYPE_ITEM) {
            // The content holds start and end joined by the literal separator |&|. With no
            // separator the whole content is the start and the end text is left empty.
            String[] ends = items.get(position - 1).getContent().split("\\|&\\|");
            ((TextView) convertView.findViewById(R.id.tv_start)).setText(ends[0]);
            ((TextView) convertView.findViewById(R.id.tv_end)).setText(ends.length > 1 ? ends[1] : "");
        }
        return convertView;
    }
}
