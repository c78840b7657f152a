package com.midanor.publictransport.mvp.presenter;

import com.midanor.publictransport.bean.NextBusByRouteStopIdInfo;
import com.midanor.publictransport.mvp.base.BaseView;

/**
 * A trip's plans in detail: the next bus of each plan's first line.
 */
public interface TransferLineContract {

    interface View2 extends BaseView {

        void showNextBus(NextBusByRouteStopIdInfo nextBusInfo);
    }
}
