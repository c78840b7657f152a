package com.midanor.publictransport.mvp.presenter;

import com.amap.api.services.busline.BusLineItem;
import com.midanor.publictransport.bean.BuslineDetailInfo;
import com.midanor.publictransport.bean.NextBusByRouteStopIdInfo;
import com.midanor.publictransport.mvp.base.BaseView;

/**
 * The line on the map: its stops and buses, the buses due at one stop, and the line's shape.
 */
public interface BusLineContract {

    interface View extends BaseView {

        void showBusLineDetail(BuslineDetailInfo buslineDetailInfo);

        void showNextBuses(NextBusByRouteStopIdInfo nextBusByRouteStopIdInfo);

        /**
         * The shape and stations of the line, for drawing it.
         */
        void onBusLineItemSet(BusLineItem busLineItem);
    }
}
