package com.midanor.publictransport.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midanor.publictransport.R;
import com.midanor.publictransport.bean.BuslineDetailInfo;
import com.midanor.publictransport.bean.NextBusByRouteStopIdInfo;
import com.midanor.publictransport.listener.BaseView;

/**
 * One page per stop of the line on the map: the stop's name, the next bus on the chosen stop's
 * page, and a button to the station.
 */
public class BusLinePagerAdapter extends PagerAdapter {

    private final BuslineDetailInfo.ItemsBean.RoutesBean route;
    private final BaseView listener;
    private int stopIndex = -1;
    private NextBusByRouteStopIdInfo.ItemBean stopData;

    public BusLinePagerAdapter(BuslineDetailInfo.ItemsBean.RoutesBean route, BaseView listener) {
        this.route = route;
        this.listener = listener;
    }

    /**
     * The chosen stop and its next buses (null while they are being asked for).
     */
    public void setStopData(int stopIndex, NextBusByRouteStopIdInfo.ItemBean stopData) {
        this.stopIndex = stopIndex;
        this.stopData = stopData;
    }

    @Override
    public int getCount() {
        return route.getStops() == null ? 0 : route.getStops().size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(container.getContext()).inflate(R.layout.item_busline_page, container, false);
        BuslineDetailInfo.ItemsBean.RoutesBean.StopsBean stop = route.getStops().get(position);
        String name = stop == null || stop.getRouteStop() == null ? "" : stop.getRouteStop().getStopName();
        ((TextView) page.findViewById(R.id.tv_stop_name)).setText(name);
        TextView nextBus = (TextView) page.findViewById(R.id.tv_next_bus);
        if (position == stopIndex) {
            nextBus.setText(stopData == null ? container.getContext().getString(R.string.loading)
                    : StationDetailAdapter.nextBusText(stopData.getNextBuses()));
        } else {
            nextBus.setText("");
        }
        page.findViewById(R.id.btn_station).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.openStationLine();
            }
        });
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Pages are built again on every change, so the next bus moves with the chosen stop.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
