package com.midanor.publictransport.listener;

import android.view.View;

/**
 * A tap on the order-bus success view.
 */
public interface OrderBusViewClickListener {
    void onOrderBusViewClick(View view);
}
