/*
 * Asks the server for the signed days of one month and hands them to the calendar view. The call
 * runs on the io scheduler and answers on the main thread. A failure is only logged, so the view
 * is not told and keeps what it showed.
 */
package com.midanor.publictransport.mvp.presenter;

import com.midanor.publictransport.bean.CarbonCalendarInfo;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.utils.LogUtils;
import com.torratix.dtcommon.net.retrofit.RetrofitClient;
import com.torratix.dtcommon.net.retrofit.cache.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the signed days of a month for the sign-in calendar.
 */
public class CarbonCalendarPresenter extends BasePresenter<CarbonCalendarContract.CalendarView> {

    private static final String TAG = "CarbonCalendarPresenter";

    public CarbonCalendarPresenter(CarbonCalendarContract.CalendarView view) {
        // The view is attached at construction, before any load can start.
        attachView(view);
    }

    /**
     * @param month 1 to 12
     */
    public void loadSignCalendar(int year, int month) {
        // year and month go to the server as given; nothing here checks that month is in 1 to 12.
        RetrofitClient.getInstance().create(ApiService.class).getSignCalendar(year, month)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CarbonCalendarInfo>() {
                    @Override
                    public void accept(CarbonCalendarInfo info) {
                        // The view may have gone by the time the answer arrives, so it is checked
                        // before use.
                        if (getView() != null) {
                            getView().onCalendarInfoLoaded(info);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Only a log line: no view method is called, so the calendar stays as it
                        // was.
                        LogUtils.log(TAG, "sign calendar not loaded: " + throwable);
                    }
                });
    }
}
