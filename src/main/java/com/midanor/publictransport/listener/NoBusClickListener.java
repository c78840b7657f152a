package com.midanor.publictransport.listener;

import android.view.View;

public interface NoBusClickListener {

    /**
     * The "no bus" row was tapped.
     */
    void onNoBusClick(View v);
}
