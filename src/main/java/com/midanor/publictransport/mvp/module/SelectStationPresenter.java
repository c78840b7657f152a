/*
 * Fetches one route by id and hands its first direction to the station choice screen.
 * loadOppositeRoute switches loading on, runs the query on an IO thread and delivers the answer on
 * the main thread. On success the view gets the first route of the first item, or null when the
 * answer has none. On failure the error is only logged and loading is switched off.
 */
package com.midanor.publictransport.mvp.module;

import com.midanor.publictransport.bean.BuslineDetailInfo;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.utils.LogUtils;
import com.torratix.dtcommon.net.retrofit.RetrofitClient;
import com.torratix.dtcommon.net.retrofit.cache.ApiService;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the other direction of a line (its route by id) for the station choice.
 */
public class SelectStationPresenter extends BasePresenter<SelectStationContract.SelectStationView> {

    private static final String TAG = "SelectStationPresenter";

    public SelectStationPresenter(SelectStationContract.SelectStationView view) {
        attachView(view);
    }

    public void loadOppositeRoute(String oppositeId) {
        Map<String, String> params = new HashMap<>();
        // Only routeId is sent; no user position or device id goes with it.
        params.put("routeId", oppositeId);
        if (getView() != null) {
            getView().showLoading(true);
        }
        RetrofitClient.getInstance().create(ApiService.class).getBusPositionByRouteId(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BuslineDetailInfo>() {
                    @Override
                    public void accept(BuslineDetailInfo info) {
                        if (getView() != null) {
                            getView().showLoading(false);
                            // found needs a non-empty item list whose first item has a non-empty
                            // route list. An answer with items but no routes also gives null.
                            boolean found = info.getItems() != null && !info.getItems().isEmpty()
                                    && info.getItems().get(0).getRoutes() != null
                                    && !info.getItems().get(0).getRoutes().isEmpty();
                            getView().onRoutesLoaded(found ? info.getItems().get(0).getRoutes().get(0) : null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // On failure onRoutesLoaded is not called, so the view keeps whatever it
                        // showed before.
                        LogUtils.log(TAG, "opposite route not loaded: " + throwable);
                        if (getView() != null) {
                            getView().showLoading(false);
                        }
                    }
                });
    }
}
