/*
 * Sends one next-bus query per call and hands each answer to the view through showNextBus. The
 * presenter keeps no state, so queries for several plans can run side by side and finish
 * independently.
 */
package com.midanor.publictransport.mvp.presenter;

import com.midanor.publictransport.bean.NextBusByRouteStopIdInfo;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.utils.RxLifecycleUtils;
import com.midanor.publictransport.utils.LogUtils;
import com.torratix.dtcommon.net.retrofit.RetrofitClient;
import com.torratix.dtcommon.net.retrofit.cache.ApiService;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The next bus of a plan's first line at the stop where the ride starts.
 */
public class TransferLinePresenter extends BasePresenter<TransferLineContract.View2> {

    private static final String TAG = "TransferLinePresenter";

    public TransferLinePresenter(TransferLineContract.View2 view) {
        attachView(view);
    }

    /**
     * params: amapRouteId (the line) and stopName. A failed query leaves the plan without its
     * next bus until the next refresh.
     */
    public void queryNextBus(HashMap<String, String> params) {
        // Each call builds its own chain and keeps no handle. Repeated refreshes are therefore
        // neither cancelled nor merged, and answers can arrive in any order. The query runs on io,
        // is observed on the main thread and is bound to the view's lifecycle, which needs the
        // view to be a LifecycleProvider.
        RetrofitClient.getInstance().create(ApiService.class).getNextBusOfRouteByStopName(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.<NextBusByRouteStopIdInfo>bindToLifecycle((LifecycleProvider<?>) getView()))
                .subscribe(new Consumer<NextBusByRouteStopIdInfo>() {
                    @Override
                    public void accept(NextBusByRouteStopIdInfo info) {
                        // Guards answers that arrive after the view was detached.
                        if (getView() != null) {
                            getView().showNextBus(info);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.log(TAG, "next bus: " + throwable);
                    }
                });
    }
}
