package com.midanor.publictransport.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.midanor.publictransport.R;
import com.midanor.publictransport.listener.OrderBusViewClickListener;

/**
 * The success view of an order-bus request, laid over the whole window (the decor view it is
 * added to). Its button, or a tap anywhere on it, goes to the listener.
 */
public class OrderBusView extends FrameLayout implements View.OnClickListener {

    private OrderBusViewClickListener listener;

    public OrderBusView(Context context, ViewGroup decorView) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        LayoutInflater.from(context).inflate(R.layout.layout_order_bus_success, this, true);
        // Taps go no further down to the form below.
        setClickable(true);
        setOnClickListener(this);
        findViewById(R.id.btn_order_bus_ok).setOnClickListener(this);
    }

    public void setOnOrderBusViewClickListener(OrderBusViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onOrderBusViewClick(v);
        }
    }
}
