/*
 * Binds an array of strings to a RecyclerView, each element shown as one item in tv_time. The grid
 * flag is fixed at construction and sets the alignment of every item.
 */
package com.midanor.publictransport.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midanor.publictransport.R;

/**
 * The timetable: one departure time a cell (grid), or the description as one block of text.
 */
public class TimetableAdapter extends RecyclerView.Adapter<TimetableAdapter.Holder> {

    /**
     * Must not be null: its length is the item count, and each element is shown as it is.
     */
    private final String[] data;
    private final boolean grid;

    public TimetableAdapter(String[] data, boolean grid) {
        this.data = data;
        this.grid = grid;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_timetable, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.text.setText(data[position]);
        // Centred for grid cells that hold one time each, start-aligned when a single element
        // holds the description.
        holder.text.setGravity(grid ? Gravity.CENTER : Gravity.START);
    }

    @Override
    public int getItemCount() {
        return data.length;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(View itemView) {
            super(itemView);
            // Looked up once per holder, so binding does no view search.
            text = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
