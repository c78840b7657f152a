/*
 * Implements the search presenter on top of a history helper and the network client. Picking a
 * route, stop or place goes through a convert method, which builds request parameters with the
 * helper and passes them to saveHistory. saveHistory stores them locally and, for a non-tourist
 * user, also posts them. addHistory takes an item directly: tourists keep it only in the local
 * cache, and other users send it to the server. showCheckMore turns one "check more" request into
 * a flat list of result rows off the main thread and delivers that list to the view.
 */
package com.torratix.homesearch.presenter;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.amap.api.services.core.PoiItem;
import com.torratix.dtcommon.base.CallbackObserver;
import com.torratix.dtcommon.bean.AddHistoryInfo;
import com.torratix.dtcommon.bean.HistoryInfo;
import com.torratix.dtcommon.bean.RouteBean;
import com.torratix.dtcommon.bean.SearchStopInfo;
import com.torratix.dtcommon.net.retrofit.RetrofitClient;
import com.torratix.dtcommon.net.retrofit.cache.ApiService;
import com.torratix.dtcommon.net.retrofit.cache.LocalDataCache;
import com.torratix.dtcommon.utils.RxLifecycleUtils;
import com.torratix.dtcommon_search.bean.CheckMoreRouterInfo;
import com.torratix.dtcommon_search.bean.SearchMultiBean;
import com.torratix.dtcommon_search.presenter.SearchHistoryHelper;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchPresenterImpl extends SearchContract.SearchPresenter {

    /**
     * Receives the results and is the lifecycle source that ends network calls when the activity
     * is destroyed.
     */
    private SearchContract.View view;
    /**
     * Builds history parameters, stores history on the device and creates the upload request.
     */
    private SearchHistoryHelper searchModel = new SearchHistoryHelper();

    public SearchPresenterImpl(SearchContract.View view) {
        this.view = view;
    }

    @Override
    public void saveHistory(Map<String, String> params) {
        // The local save runs before the tourist check, so tourists still keep their history on
        // the device.
        searchModel.saveHistory(params);

        if (isTourist()) {
            return;
        }
        // The request runs on an IO thread, reports on the main thread and is disposed when the
        // activity reaches DESTROY.
        searchModel.postHistory(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindUntilEvent(view, ActivityEvent.DESTROY))
                .subscribe(new CallbackObserver() {
                    @Override
                    public void onNext(@NonNull Object t) {
                        // The response is cast to AddHistoryInfo and passed to a handler with an
                        // empty body, so success has no visible effect.
                        onHistoryAdded((AddHistoryInfo) t);
                    }

                    public void onHistoryAdded(@NonNull AddHistoryInfo info) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                    }
                });
    }

    @Override
    public void addHistory(HistoryInfo.ItemsBean info) {
        // For tourists the item goes only into the local cache, and nothing is sent to the server.
        if (isTourist()) {
            LocalDataCache.getInstance().addHistoryItem(info);
        } else {
            ArrayMap<String, String> params = new ArrayMap<>();
            // Each value is sent as text through String.valueOf, so numeric fields such as
            // coordinates go out as their decimal strings.
            params.put("type", String.valueOf(info.getType()));
            params.put("content", String.valueOf(info.getContent()));
            params.put("departureLatitude", String.valueOf(info.getDepartureLatitude()));
            params.put("departureLongitude", String.valueOf(info.getDepartureLongitude()));
            params.put("destinationLatitude", String.valueOf(info.getDestinationLatitude()));
            params.put("destinationLongitude", String.valueOf(info.getDestinationLongitude()));

            RetrofitClient.getInstance()
                    .create(ApiService.class)
                    .addSearchHistory(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(RxLifecycleUtils.bindUntilEvent(view, ActivityEvent.DESTROY))
                    .subscribe(new CallbackObserver() {
                        @Override
                        public void onNext(@NonNull Object t) {
                            onHistoryAdded((AddHistoryInfo) t);
                        }

                        public void onHistoryAdded(@NonNull AddHistoryInfo info) {
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onSubscribe(@NonNull Disposable disposable) {
                        }
                    });
        }
    }

    /**
     * Appends one row per non-null route to result and returns that same list, so several append
     * calls can fill one list.
     */
    private ArrayList<SearchMultiBean> appendRoutes(ArrayList<RouteBean> content, ArrayList<SearchMultiBean> result) {
        if (content.isEmpty()) {
            return result;
        }
        for (int i = 0; i < content.size(); i++) {
            RouteBean bean = content.get(i);
            if (bean != null) {
                // Each kind of row gets its own fixed type code: 2 here, 3 for stops and 4 for
                // places.
                SearchMultiBean item = new SearchMultiBean(bean, 2);
                // The divider flag follows the index in content, so only element 0 has none. With
                // three routes the flags are false, true, true, and if index 0 is null, the first
                // row added still shows a divider.
                item.setShowDivider(i != 0);
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Follows the same pattern as appendRoutes for stops, except that elements are added without a
     * null check.
     */
    private ArrayList<SearchMultiBean> appendStops(ArrayList<SearchStopInfo.ItemsBean> content, ArrayList<SearchMultiBean> result) {
        if (content.isEmpty()) {
            return result;
        }
        for (int i = 0; i < content.size(); i++) {
            SearchStopInfo.ItemsBean bean = content.get(i);

            SearchMultiBean item = new SearchMultiBean(bean, 3);
            item.setShowDivider(i != 0);
            result.add(item);
        }
        return result;
    }

    /**
     * Follows the same pattern for places, with the first row again having no divider.
     */
    private ArrayList<SearchMultiBean> appendPois(ArrayList<PoiItem> content, ArrayList<SearchMultiBean> result) {
        if (content.isEmpty()) {
            return result;
        }
        for (int i = 0; i < content.size(); i++) {
            PoiItem poiItem = content.get(i);
            SearchMultiBean item = new SearchMultiBean(poiItem, 4);
            item.setShowDivider(i != 0);
            result.add(item);
        }
        return result;
    }

    @Override
    public void showCheckMore(final CheckMoreRouterInfo sourceInfo) {
        // Wrapping the request this way lets the list be built on an IO thread while the result
        // reaches the view on the main thread.
        Observable.just(sourceInfo)
                .subscribeOn(Schedulers.io())
                .map(new Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        CheckMoreRouterInfo more = (CheckMoreRouterInfo) o;
                        ArrayList<SearchMultiBean> items = new ArrayList<>();
                        if (more != null) {
                            // Starting from an empty action means a missing action matches none of
                            // the three strings below and yields an empty list.
                            String action = "";
                            if (!TextUtils.isEmpty(more.getAction())) {
                                action = more.getAction();
                            }
                            // The action picks exactly one kind of data to read. The bus line
                            // action, for example, reads only getLineData and ignores the stop and
                            // place data.
                            if ("com.midanor.publictransport.MoreActivity.Busline".equals(action)) {
                                appendRoutes(more.getLineData(), items);
                            } else if ("com.midanor.publictransport.MoreActivity.BusStation".equals(action)) {
                                appendStops(more.getStopData(), items);
                            } else if ("com.midanor.publictransport.MoreActivity.Poi".equals(action)) {
                                appendPois(more.getPoiItem(), items);
                            }
                        }
                        // An empty list is still returned and delivered, so the view is called
                        // even when there are no items.
                        return items;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackObserver() {
                    @Override
                    public void onNext(Object t) {
                        List<SearchMultiBean> items = (List<SearchMultiBean>) t;

                        deliverResults(items);
                    }

                    public void deliverResults(List<SearchMultiBean> items) {
                        // The view is called only while getView() returns non-null.
                        if (getView() != null) {
                            view.showSearchResults(items);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }
                });
    }

    @Override
    public void convertRoute(RouteBean info) {
        // The convert methods differ only in which helper call builds the parameters; all of them
        // then go through saveHistory, so the local save and the tourist check apply the same way.
        Map<String, String> params = searchModel.routeHistoryParams(info);

        saveHistory(params);
    }

    @Override
    public void convertStop(SearchStopInfo.ItemsBean info, String lineId) {
        // The line id is passed with the stop to the helper that builds the station parameters.
        Map<String, String> params = searchModel.stationHistoryParams(info, lineId);

        saveHistory(params);
    }

    @Override
    public void convertPoi(PoiItem poiItem, double lat, double lon, String poiKey) {
        // The coordinates and the key are passed to the helper separately from the POI itself.
        Map<String, String> params =
                searchModel.poiHistoryParams(poiItem, lat, lon, poiKey);

        saveHistory(params);
    }
}
