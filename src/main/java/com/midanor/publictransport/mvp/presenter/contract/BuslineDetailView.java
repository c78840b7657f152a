package com.midanor.publictransport.mvp.presenter.contract;

import com.midanor.publictransport.bean.AddFavouritInfo;
import com.midanor.publictransport.bean.AlertInfo;
import com.midanor.publictransport.bean.BuslineDetailInfo;
import com.midanor.publictransport.bean.BuslineInformationInfo;
import com.midanor.publictransport.bean.BuslineNoticeInfo;
import com.midanor.publictransport.bean.NextBusByRouteStopIdInfo;
import com.midanor.publictransport.bean.PayInfo;
import com.midanor.publictransport.bean.RouteActivityInfo;
import com.midanor.publictransport.bean.TimetableInfo;
import com.midanor.publictransport.mvp.base.BaseView;

/**
 * The line detail screen: the line's stops with its buses in real time, its notice, timetable,
 * promotion and fare payment, the favourite and the arrival reminder.
 */
public interface BuslineDetailView extends BaseView {

    /**
     * One or both directions of the line.
     */
    void onRouteDetailLoaded(BuslineDetailInfo detailInfo);

    void onNextBusLoaded(NextBusByRouteStopIdInfo nextBusByRouteStopIdInfo);

    void showPay(PayInfo info);

    void onActivityLoaded(RouteActivityInfo info);

    void onNoticeLoaded(BuslineNoticeInfo info);

    void onInformationLoaded(BuslineInformationInfo info);

    void onTimetableLoaded(TimetableInfo info);

    void onAlertAdded(AlertInfo info);

    void onAlertCancelled();

    void onFavouriteAdded(AddFavouritInfo info);

    void onFavouriteRemoved();

    /**
     * The loading dialog around a request the user asked for.
     */
    void onLoadingChanged(boolean loading);

    void onLoadError();

    /**
     * A next-bus answer without content.
     */
    void onLoadEmpty();
}
