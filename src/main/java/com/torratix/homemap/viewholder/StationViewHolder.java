/*
 * Holds the views of one station row in a RecyclerView, so the adapter can fill them without
 * looking them up again on each bind. The lookups happen once, in the constructor. An id that is
 * absent from the row layout leaves its field null.
 */
package com.torratix.homemap.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torratix.homemap.R;
import com.torratix.homemap.ui.view.MyFlowLayout;
import com.torratix.ui.iconfont.IconFontView;

public class StationViewHolder extends RecyclerView.ViewHolder{
    public TextView tvStation;
    public TextView tvDistance;
    public MyFlowLayout flowLayout;
    public TextView rentCount;
    public TextView restoreCount;

    public IconFontView ifvStation;
    public IconFontView ifvCollect;

    public StationViewHolder(View itemView) {
        super(itemView);
        tvStation = itemView.findViewById(R.id.tv_station);
        tvDistance = itemView.findViewById(R.id.tv_distance);
        flowLayout = itemView.findViewById(R.id.flow_layout);
        rentCount = itemView.findViewById(R.id.rentcount);
        restoreCount = itemView.findViewById(R.id.restorecount);

        ifvStation = itemView.findViewById(R.id.ifv_station);
        ifvCollect = itemView.findViewById(R.id.ifv_collect);

    }
}
