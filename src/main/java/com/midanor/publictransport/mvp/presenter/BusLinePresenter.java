/*
 * Loads live bus data for the line map screen and fetches the line's shape from the AMap bus line
 * search. loadRouteBuses and loadStopBuses each run one server query through schedule and pass the
 * answer to the view. A whole-line answer also starts searchBusLine, which takes the first route
 * of the first item and searches by its AMap id. searchedRoutes holds the route ids already
 * searched and is shared by every call, so repeated polls of the same line reach the map search
 * only once.
 */
package com.midanor.publictransport.mvp.presenter;

import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusLineQuery;
import com.amap.api.services.busline.BusLineResult;
import com.amap.api.services.busline.BusLineSearch;
import com.amap.api.services.core.AMapException;
import com.midanor.publictransport.bean.BuslineDetailInfo;
import com.midanor.publictransport.bean.NextBusByRouteStopIdInfo;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.utils.RxLifecycleUtils;
import com.midanor.publictransport.utils.AppUtils;
import com.midanor.publictransport.utils.LogUtils;
import com.torratix.dtcommon.net.retrofit.RetrofitClient;
import com.torratix.dtcommon.net.retrofit.cache.ApiService;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Polls the server for the buses of a line or of one stop, and asks the map search once per
 * direction for the line's shape.
 */
public class BusLinePresenter extends BasePresenter<BusLineContract.View> {

    private static final String TAG = "BusLinePresenter";

    /**
     * Directions whose shape has been asked for already.
     */
    private final Set<String> searchedRoutes = new HashSet<>();

    public BusLinePresenter(BusLineContract.View view) {
        attachView(view);
    }

    private ApiService api() {
        return RetrofitClient.getInstance().create(ApiService.class);
    }

    /**
     * Requests run on an IO thread, answer on the main thread and are bound to the view's
     * lifecycle. The view is cast to LifecycleProvider, so a view that is not one makes this throw
     * ClassCastException.
     */
    private <T> Observable<T> schedule(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.<T>bindToLifecycle((LifecycleProvider<?>) getView()));
    }

    /**
     * The whole line (routeId, userLat, userLng, deviceId).
     */
    public void loadRouteBuses(HashMap<String, String> params) {
        schedule(api().getBusPositionByRouteId(params)).subscribe(new Consumer<BuslineDetailInfo>() {
            @Override
            public void accept(BuslineDetailInfo info) {
                if (getView() != null) {
                    getView().showBusLineDetail(info);
                    // The shape search starts only after the view has the detail, and only while a
                    // view is attached.
                    searchBusLine(info);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // Failures are only logged; the view keeps its last data.
                LogUtils.log(TAG, "line not loaded: " + throwable);
            }
        });
    }

    /**
     * One stop of the line (routeId, stopId, userLat, userLng, deviceId).
     */
    public void loadStopBuses(HashMap<String, String> params) {
        schedule(api().getNextBusByRouteStopId(params)).subscribe(new Consumer<NextBusByRouteStopIdInfo>() {
            @Override
            public void accept(NextBusByRouteStopIdInfo info) {
                if (getView() != null) {
                    getView().showNextBuses(info);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                LogUtils.log(TAG, "stop not loaded: " + throwable);
            }
        });
    }

    private void searchBusLine(BuslineDetailInfo info) {
        List<BuslineDetailInfo.ItemsBean> items = info.getItems();
        // If any level of the answer is missing, the search is skipped without a log and no shape
        // is drawn for that answer.
        if (items == null || items.isEmpty() || items.get(0).getRoutes() == null || items.get(0).getRoutes().isEmpty()
                || items.get(0).getRoutes().get(0) == null || items.get(0).getRoutes().get(0).getRoute() == null) {
            return;
        }
        BuslineDetailInfo.ItemsBean.RoutesBean.RouteBean route = items.get(0).getRoutes().get(0).getRoute();
        // Set.add returns false for a route id already present, so each direction is searched
        // once. The id is recorded before the search runs, so it counts as searched whatever the
        // search returns.
        if (!searchedRoutes.add(route.getRouteId())) {
            return;
        }
        // The query finds the line by its AMap id within the route's city code, which is passed as
        // text.
        BusLineQuery query = new BusLineQuery(route.getAmapId(), BusLineQuery.SearchType.BY_LINE_ID,
                String.valueOf(route.getCityCode()));
        BusLineSearch search = new BusLineSearch(AppUtils.getContext(), query);
        search.setOnBusLineSearchListener(new BusLineSearch.OnBusLineSearchListener() {
            @Override
            public void onBusLineSearched(BusLineResult result, int code) {
                // Only a successful search with at least one line reaches the view, and only the
                // first line is used. Other result codes are dropped without a log.
                if (code == AMapException.CODE_AMAP_SUCCESS && result != null && result.getBusLines() != null
                        && !result.getBusLines().isEmpty() && getView() != null) {
                    BusLineItem item = result.getBusLines().get(0);
                    getView().onBusLineItemSet(item);
                }
            }
        });
        // The search runs asynchronously and calls the listener later.
        search.searchBusLineAsyn();
    }
}
