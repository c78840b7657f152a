/*
 * Lists the kinds of bus line error as rows, each with a check box and a text. Each row's
 * CheckViewHolder is stored as its tag, so the screen can reach the box from the clicked row. Only
 * the text is set per bind; the box state is left to the screen.
 */
package com.midanor.publictransport.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.midanor.publictransport.R;
import com.midanor.publictransport.vholder.CheckViewHolder;

import java.util.ArrayList;

/**
 * The checklist of bus line error kinds; each row's tag is its CheckViewHolder, whose box the
 * screen ticks on a row click.
 */
public class BuslineErrorAdapter extends BaseAdapter {

    private final ArrayList<String> items;

    public BuslineErrorAdapter(ArrayList<String> items) {
        // Kept by reference, so the caller's later changes show after notifyDataSetChanged.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckViewHolder holder;
        // A new row gets a holder with both views found once. A reused row takes its holder back
        // from the tag, which saves repeated findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_busline_error, parent, false);
            holder = new CheckViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_error);
            holder.text = (TextView) convertView.findViewById(R.id.tv_error);
            convertView.setTag(holder);
        } else {
            holder = (CheckViewHolder) convertView.getTag();
        }
        // Only the text changes with the position; the check box is left as it is.
        holder.text.setText(items.get(position));
        return convertView;
    }
}
