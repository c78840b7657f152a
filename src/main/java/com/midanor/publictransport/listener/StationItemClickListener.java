package com.midanor.publictransport.listener;

import android.view.View;

public interface StationItemClickListener {

    /**
     * The station page at position was tapped.
     */
    void onStationItemClick(View view, int position);
}
