/*
 * Inflates the line detail head into a vertical LinearLayout and keeps its four text views.
 * setRoute fills them from one direction's route bean, passing every value through empty() first.
 */
package com.midanor.publictransport.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midanor.publictransport.R;
import com.midanor.publictransport.bean.BuslineDetailInfo;

/**
 * The head of the line detail: where the direction runs from and to, its first and last bus and
 * its fare.
 */
public class BuslineInfoView extends LinearLayout {

    private TextView originView;
    private TextView terminalView;
    private TextView timeView;
    private TextView priceView;

    public BuslineInfoView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        View.inflate(context, R.layout.view_busline_info, this);
        originView = (TextView) findViewById(R.id.tv_origin);
        terminalView = (TextView) findViewById(R.id.tv_terminal);
        timeView = (TextView) findViewById(R.id.tv_time);
        priceView = (TextView) findViewById(R.id.tv_price);
    }

    public void setRoute(BuslineDetailInfo.ItemsBean.RoutesBean routesBean) {
        BuslineDetailInfo.ItemsBean.RoutesBean.RouteBean route = routesBean == null ? null : routesBean.getRoute();
        // A null bean or route returns early and leaves whatever texts were shown before.
        if (route == null) {
            return;
        }
        originView.setText(empty(route.getOrigin()));
        terminalView.setText(empty(route.getTerminal()));
        // Both times go into one formatted string resource, and the fare into another. A missing
        // value becomes "" rather than the text "null".
        timeView.setText(getContext().getString(R.string.busline_time, empty(route.getFirstBus()), empty(route.getLastBus())));
        priceView.setText(getContext().getString(R.string.busline_price, empty(route.getCarfare())));
    }

    private static String empty(String text) {
        // Maps null to "" as well as leaving "" unchanged, so setText and the format calls never
        // receive null.
        return TextUtils.isEmpty(text) ? "" : text;
    }
}
