package com.midanor.publictransport.view;

import android.view.View;

/**
 * Taps on a stop of the line's stop strip.
 */
public interface StopItemClickListener {

    void onStopClick(View v, int position);

    void onStopLongClick(View v, int position);
}
