/*
 * Fetches a station's next-bus answer through one of two endpoints, regroups it into one row per
 * line and passes it to the station view. It also fetches a line's two directions and adds or
 * removes a favourite. Every request runs on the io scheduler, is observed on the main thread and
 * is bound to the view's lifecycle through schedule. Requests the user starts are wrapped by
 * withLoading, which opens the dialog and closes it when the stream ends. Only the station query
 * is kept, in stationQuery, so loadStation can skip or replace a running one and detachView can
 * cancel it. The callbacks check getView for null because answers can arrive after the view is
 * gone.
 */
package com.midanor.publictransport.mvp.presenter;

import com.midanor.publictransport.bean.AddFavouritInfo;
import com.midanor.publictransport.bean.BusStationInfo;
import com.midanor.publictransport.bean.BusStationSimpleInfo;
import com.midanor.publictransport.bean.BuslineDetailInfo;
import com.midanor.publictransport.bean.HandledBusStationInfo;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.utils.RxLifecycleUtils;
import com.midanor.publictransport.utils.LogUtils;
import com.midanor.publictransport.utils.UserManager;
import com.torratix.dtcommon.bean.CommonResult;
import com.torratix.dtcommon.net.retrofit.RetrofitClient;
import com.torratix.dtcommon.net.retrofit.cache.ApiService;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads a station with the lines through it, one row per line with its two directions. A timer
 * load (force false) is skipped while the previous one is still due; a forced load replaces it
 * and shows the loading dialog.
 */
public class StationDetailPresenter extends BasePresenter<StationDetailContract.View> {

    private static final String TAG = "StationDetailPresenter";

    /**
     * The running station query, or null before the first load. After a query completes, fails or
     * is disposed, isDisposed returns true, and loadStation treats that the same as null.
     */
    private Disposable stationQuery;

    public StationDetailPresenter(StationDetailContract.View view) {
        attachView(view);
    }

    private ApiService api() {
        return RetrofitClient.getInstance().create(ApiService.class);
    }

    /**
     * Subscribing on io and observing on the main thread lets the callbacks touch the view. The
     * cast needs the attached view to implement LifecycleProvider.
     */
    private <T> Observable<T> schedule(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.<T>bindToLifecycle((LifecycleProvider<?>) getView()));
    }

    /**
     * The dialog is shown when the chain is built, not when it is subscribed, so this must be
     * called right before subscribe. doFinally hides the dialog on success, on error and on
     * disposal.
     */
    private <T> Observable<T> withLoading(Observable<T> observable) {
        if (getView() != null) {
            getView().showLoading(true);
        }
        return observable.doFinally(new Action() {
            @Override
            public void run() {
                if (getView() != null) {
                    getView().showLoading(false);
                }
            }
        });
    }

    /**
     * The station of the platforms in stopId (a comma list) or of amapStopId.
     */
    public void loadStationDetail(HashMap<String, String> params, boolean force) {
        loadStation(api().getNextBusByStopId(params), force);
    }

    /**
     * The station named stopName, opened from a line (routeId).
     */
    public void loadSameStationDetail(HashMap<String, String> params, boolean force) {
        loadStation(api().getNextBusByStopName(params), force);
    }

    /**
     * Both public loads share this path and the single stationQuery field. A timer load of one
     * kind is therefore also skipped while a query of the other kind is running.
     */
    private void loadStation(Observable<BusStationInfo> request, boolean force) {
        // A running query blocks a timer load, so refreshes do not pile up. A forced load disposes
        // the old query first. If that query had a dialog, its doFinally hides it before the new
        // one is shown.
        if (stationQuery != null && !stationQuery.isDisposed()) {
            if (!force) {
                return;
            }
            stationQuery.dispose();
        }
        if (getView() != null) {
            // Runs for every load that is not skipped, before the request is sent.
            getView().updateContentState();
        }
        // The map sits before observeOn, so handle runs off the main thread. An exception thrown
        // inside handle reaches the error consumer below, the same way a network failure does.
        Observable<HandledBusStationInfo> station = schedule(request.map(new Function<BusStationInfo, HandledBusStationInfo>() {
            @Override
            public HandledBusStationInfo apply(BusStationInfo info) {
                return handle(info);
            }
        }));
        // Only forced loads show the dialog, so timer refreshes update the screen without it. The
        // disposable is kept so the next load and detachView can find it.
        stationQuery = (force ? withLoading(station) : station).subscribe(new Consumer<HandledBusStationInfo>() {
            @Override
            public void accept(HandledBusStationInfo info) {
                if (getView() != null) {
                    getView().onStationInfoLoaded(info);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // After an error, stationQuery counts as disposed, so the next timer load is sent
                // again.
                LogUtils.log(TAG, "station not loaded: " + throwable);
                if (getView() != null) {
                    getView().showErrorState();
                }
            }
        });
    }

    /**
     * The first station of the answer, its lines paired by name (direction 0 forward, the other
     * reverse) and sorted by name.
     */
    static HandledBusStationInfo handle(BusStationInfo info) {
        // The list is attached before any check. An empty or missing answer therefore still yields
        // an empty, non-null list, with no station name and no favourite data.
        HandledBusStationInfo handled = new HandledBusStationInfo();
        ArrayList<BusStationSimpleInfo> lines = new ArrayList<>();
        handled.setBusStationSimpleInfo(lines);
        if (info.getItems() == null || info.getItems().isEmpty() || info.getItems().get(0) == null) {
            return handled;
        }
        BusStationInfo.ItemsBean station = info.getItems().get(0);
        handled.setStationName(station.getStopName());
        handled.setFavourit(station.isFavorite());
        handled.setFavouritId(station.getFavoriteId());
        // Lines are merged by title, so a line seen on several platforms becomes one row.
        // Collections.sort is stable, so rows that compare equal keep this first-seen order.
        Map<String, BusStationSimpleInfo> byName = new LinkedHashMap<>();
        if (station.getStops() != null) {
            for (BusStationInfo.ItemsBean.StopsBean platform : station.getStops()) {
                if (platform == null || platform.getRoutes() == null) {
                    continue;
                }
                for (BusStationInfo.ItemsBean.StopsBean.RoutesBean route : platform.getRoutes()) {
                    if (route == null || route.getRoute() == null) {
                        continue;
                    }
                    String title = route.getRoute().getRouteName();
                    BusStationSimpleInfo line = byName.get(title);
                    if (line == null) {
                        line = new BusStationSimpleInfo();
                        line.title = title;
                        byName.put(title, line);
                    }
                    if (route.getRoute().getDirection() == 0) {
                        line.forward = route;
                    } else {
                        line.reverse = route;
                    }
                    // isForward is true once a forward direction has been seen, even if it arrived
                    // after the reverse one. A line seen only with direction 1 keeps it false.
                    line.isForward = line.forward != null;
                }
            }
        }
        lines.addAll(byName.values());
        Collections.sort(lines);
        return handled;
    }

    /**
     * Both directions of a line (routeId "id,oppositeId").
     */
    public void loadBuslineDetail(HashMap<String, String> params) {
        // This query is not kept in stationQuery, so it runs alongside station loads and
        // detachView does not dispose it. A failure is only logged and the view gets no callback.
        withLoading(schedule(api().getBusPositionByRouteId(params))).subscribe(new Consumer<BuslineDetailInfo>() {
            @Override
            public void accept(BuslineDetailInfo info) {
                if (getView() != null) {
                    getView().onBuslineDetailLoaded(info);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                LogUtils.log(TAG, "line not loaded: " + throwable);
            }
        });
    }

    /**
     * Favourites belong to a user.
     */
    public boolean needLogin() {
        return !UserManager.getInstance().isLogin();
    }

    /**
     * type 2 a station; name is the station's name.
     */
    public void addFavourit(int type, String name) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        params.put("content", name);
        // The view learns of success only; a failed add is logged, and the loading dialog is
        // closed by withLoading.
        withLoading(schedule(api().addFavorite(params))).subscribe(new Consumer<AddFavouritInfo>() {
            @Override
            public void accept(AddFavouritInfo info) {
                if (getView() != null) {
                    getView().onFavouritAdded(info);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                LogUtils.log(TAG, "favourite not added: " + throwable);
            }
        });
    }

    public void removeFavourit(int id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        // Same pattern as adding: success calls onFavouritRemoved, and failure only logs.
        withLoading(schedule(api().deleteFavorite(params))).subscribe(new Consumer<CommonResult>() {
            @Override
            public void accept(CommonResult result) {
                if (getView() != null) {
                    getView().onFavouritRemoved();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                LogUtils.log(TAG, "favourite not removed: " + throwable);
            }
        });
    }

    @Override
    public void detachView() {
        // Cancels only the station query, then hands over to the base detach. The other requests
        // rely on their lifecycle binding and their null checks.
        if (stationQuery != null && !stationQuery.isDisposed()) {
            stationQuery.dispose();
        }
        super.detachView();
    }
}
