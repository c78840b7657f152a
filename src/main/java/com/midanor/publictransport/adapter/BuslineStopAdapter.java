/*
 * Draws a line's stops in a RecyclerView, each with a 1-based number and name, a bus icon where
 * buses are, and the chosen stop highlighted. Bus positions come from busStops when set by the
 * last next-bus answer, otherwise from the line's own stop data. busId marks which bus icon is
 * shown selected. Clicks and long presses report the current adapter position to a
 * StopItemClickListener.
 */
package com.midanor.publictransport.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.midanor.publictransport.R;
import com.midanor.publictransport.bean.BuslineDetailInfo;
import com.midanor.publictransport.bean.NextBusByRouteStopIdInfo;
import com.midanor.publictransport.view.StopItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The line's stops in a strip: each stop's name, a bus mark where buses are past the stop (the
 * next bus due at the chosen stop marked apart), and the chosen stop highlighted.
 */
public class BuslineStopAdapter extends RecyclerView.Adapter<BuslineStopAdapter.Holder> {

    /**
     * Shared with the caller and never copied, so its size sets getItemCount.
     */
    private final ArrayList<BuslineDetailInfo.ItemsBean.RoutesBean.StopsBean> stops;
    /**
     * The buses by stop from the last next-bus answer; null to use the line's own.
     */
    private List<NextBusByRouteStopIdInfo.ItemBean.StopsBean> busStops;
    /**
     * Id of the bus whose icon is drawn selected. Null or empty marks none.
     */
    private String busId;
    /**
     * -1 means no stop is selected.
     */
    private int selectedIndex = -1;
    private StopItemClickListener listener;

    public BuslineStopAdapter(ArrayList<BuslineDetailInfo.ItemsBean.RoutesBean.StopsBean> stops) {
        this.stops = stops;
    }

    public void setStops(List<NextBusByRouteStopIdInfo.ItemBean.StopsBean> busStops) {
        this.busStops = busStops;
        notifyDataSetChanged();
    }

    public void setBusId(String busId) {
        this.busId = busId;
        notifyDataSetChanged();
    }

    public void setStopItemClickListener(StopItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * The buses that last passed the stop at position.
     */
    List<BuslineDetailInfo.ItemsBean.RoutesBean.BusesBean> busesAt(int position) {
        // The next-bus list wins when present. A position beyond its size, or a null entry, gives
        // null, which shows no bus there.
        if (busStops != null) {
            return position < busStops.size() && busStops.get(position) != null ? busStops.get(position).getBuses() : null;
        }
        // Without a next-bus answer, the buses recorded on the line's own stop are used.
        return stops.get(position) == null ? null : stops.get(position).getBuses();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_busline_stop, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        BuslineDetailInfo.ItemsBean.RoutesBean.StopsBean stop = stops.get(position);
        String name = stop == null || stop.getRouteStop() == null ? "" : stop.getRouteStop().getStopName();
        // The number is 1-based: position 0 with "Station Rd" shows "1 Station Rd".
        holder.name.setText((position + 1) + " " + name);
        holder.itemView.setSelected(position == selectedIndex);
        List<BuslineDetailInfo.ItemsBean.RoutesBean.BusesBean> buses = busesAt(position);
        boolean hasBus = buses != null && !buses.isEmpty();
        boolean nextBus = false;
        if (hasBus && !TextUtils.isEmpty(busId)) {
            for (BuslineDetailInfo.ItemsBean.RoutesBean.BusesBean bus : buses) {
                // The results are OR-ed without breaking, so any matching bus among several at one
                // stop marks it.
                nextBus |= bus != null && busId.equals(bus.getBusId());
            }
        }
        // INVISIBLE rather than GONE keeps the icon's space, so the names line up whether or not a
        // bus is shown.
        holder.bus.setVisibility(hasBus ? View.VISIBLE : View.INVISIBLE);
        holder.bus.setSelected(nextBus);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind, so it stays
                // right after items move. NO_POSITION is skipped while the holder is being
                // removed.
                if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onStopClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onStopLongClick(v, holder.getAdapterPosition());
                }
                // Returning true consumes the long press, so the normal click does not also fire.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return stops.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView bus;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_stop_name);
            bus = (ImageView) itemView.findViewById(R.id.iv_bus);
        }
    }
}
