/*
 * Runs every server request of the line detail screen and delivers each answer to the matching
 * view callback. All requests go through schedule, which runs them on an IO thread, delivers on
 * the main thread and binds them to the view's lifecycle. User actions are also wrapped in
 * withLoading. The two polled queries keep their subscriptions in routeQuery and nextBusQuery, so
 * a new call can see whether the previous one is still running. Failures of the polled queries
 * reach the view through onLoadError; all other failures are only logged.
 */
package com.midanor.publictransport.mvp.presenter;

import android.text.TextUtils;

import com.midanor.publictransport.app.MyApplication;
import com.midanor.publictransport.bean.AddFavouritInfo;
import com.midanor.publictransport.bean.AlertInfo;
import com.midanor.publictransport.bean.BuslineDetailInfo;
import com.midanor.publictransport.bean.BuslineInformationInfo;
import com.midanor.publictransport.bean.BuslineNoticeInfo;
import com.midanor.publictransport.bean.NextBusByRouteStopIdInfo;
import com.midanor.publictransport.bean.PayInfo;
import com.midanor.publictransport.bean.RouteActivityInfo;
import com.midanor.publictransport.bean.TimetableInfo;
import com.midanor.publictransport.greendao.entity.BuslineNoticeEntity;
import com.midanor.publictransport.manager.PageNavigator;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.presenter.contract.BuslineDetailView;
import com.midanor.publictransport.mvp.utils.RxLifecycleUtils;
import com.midanor.publictransport.utils.LogUtils;
import com.midanor.publictransport.utils.SpUtils;
import com.midanor.publictransport.utils.UserManager;
import com.torratix.dtcommon.bean.CommonResult;
import com.torratix.dtcommon.net.retrofit.RetrofitClient;
import com.torratix.dtcommon.net.retrofit.cache.ApiService;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.HashMap;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Talks to the server for the line detail screen. A timer tick (force false) is skipped while
 * the previous answer of its kind is still due; a forced query, which the user asked for, replaces
 * it and shows the loading dialog.
 */
public class BuslineDetailPresenter extends BasePresenter<BuslineDetailView> {

    private static final String TAG = "BuslineDetailPresenter";

    /**
     * The last subscription of each polled query. A finished request counts as disposed, so the
     * next tick starts a new one.
     */
    private Disposable routeQuery;
    private Disposable nextBusQuery;

    public BuslineDetailPresenter(BuslineDetailView view) {
        attachView(view);
    }

    private ApiService api() {
        return RetrofitClient.getInstance().create(ApiService.class);
    }

    /**
     * The view is read and cast when the request is built, so it must be a LifecycleProvider.
     */
    private <T> Observable<T> schedule(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.<T>bindToLifecycle((LifecycleProvider<?>) getView()));
    }

    /**
     * Shows the loading dialog until the request ends.
     */
    private <T> Observable<T> withLoading(Observable<T> observable) {
        // Loading goes on when the request is built, not when it is subscribed. doFinally switches
        // it off on success, on error or on dispose.
        if (getView() != null) {
            getView().onLoadingChanged(true);
        }
        return observable.doFinally(new Action() {
            @Override
            public void run() {
                if (getView() != null) {
                    getView().onLoadingChanged(false);
                }
            }
        });
    }

    /**
     * Builds an error handler that only logs, with what naming the request; the view gets no
     * callback.
     */
    private Consumer<Throwable> logError(final String what) {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                LogUtils.log(TAG, what + ": " + throwable);
            }
        };
    }

    /**
     * Used by the two polled queries, so the screen can show that live data failed.
     */
    private Consumer<Throwable> loadError() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                LogUtils.log(TAG, "not loaded: " + throwable);
                if (getView() != null) {
                    getView().onLoadError();
                }
            }
        };
    }

    /**
     * Null means this kind of request was never made.
     */
    private static boolean running(Disposable query) {
        return query != null && !query.isDisposed();
    }

    /**
     * The line's directions with their stops and buses (routeId "a[,b]" or amapRouteId, userLat,
     * userLng, deviceId).
     */
    public void queryNearbyBuses(HashMap<String, String> params, boolean force) {
        // A timer tick while the last request still runs is dropped. A forced call disposes that
        // request first. Its doFinally can then hide a loading dialog it showed, before the new
        // request switches loading on again below.
        if (running(routeQuery)) {
            if (!force) {
                return;
            }
            routeQuery.dispose();
        }
        Observable<BuslineDetailInfo> request = schedule(api().getBusPositionByRouteId(params));
        // The new subscription replaces the old one, so from now on running checks this request.
        routeQuery = (force ? withLoading(request) : request).subscribe(new Consumer<BuslineDetailInfo>() {
            @Override
            public void accept(BuslineDetailInfo info) {
                if (getView() != null) {
                    getView().onRouteDetailLoaded(info);
                }
            }
        }, loadError());
    }

    /**
     * The next buses at one stop (routeId, stopId, userLat, userLng, deviceId).
     */
    public void queryNextBus(HashMap<String, String> params, boolean force) {
        if (running(nextBusQuery)) {
            if (!force) {
                return;
            }
            nextBusQuery.dispose();
        }
        Observable<NextBusByRouteStopIdInfo> request = schedule(api().getNextBusByRouteStopId(params));
        nextBusQuery = (force ? withLoading(request) : request).subscribe(new Consumer<NextBusByRouteStopIdInfo>() {
            @Override
            public void accept(NextBusByRouteStopIdInfo info) {
                if (getView() == null) {
                    return;
                }
                // An answer without an item is reported as empty rather than as loaded.
                if (info.getItem() == null) {
                    getView().onLoadEmpty();
                } else {
                    getView().onNextBusLoaded(info);
                }
            }
        }, loadError());
    }

    /**
     * Where the line's fare can be paid (userLat, userLng, routeId, platform).
     */
    public void queryRouteDistance(HashMap<String, String> params) {
        // Failures here and in the other one-off queries below are only logged; the view gets no
        // callback.
        schedule(api().getPayUrl(params)).subscribe(new Consumer<PayInfo>() {
            @Override
            public void accept(PayInfo info) {
                if (getView() != null) {
                    getView().showPay(info);
                }
            }
        }, logError("pay url"));
    }

    /**
     * The line's promotion, if it has one.
     */
    public void queryRouteStatus(String routeId) {
        schedule(api().getRouteActivity(routeId)).subscribe(new Consumer<RouteActivityInfo>() {
            @Override
            public void accept(RouteActivityInfo info) {
                if (getView() != null) {
                    getView().onActivityLoaded(info);
                }
            }
        }, logError("route activity"));
    }

    /**
     * The newest announcement about the line.
     */
    public void queryLineTip(String routeId) {
        schedule(api().getAnnouncementByRoute(routeId)).subscribe(new Consumer<BuslineNoticeInfo>() {
            @Override
            public void accept(BuslineNoticeInfo info) {
                if (getView() != null) {
                    getView().onNoticeLoaded(info);
                }
            }
        }, logError("line notice"));
    }

    /**
     * The whole announcement.
     */
    public void queryNotice(int announceId) {
        // User-opened queries from here on show the loading dialog, and each call sends its own
        // request.
        withLoading(schedule(api().getAnnouncementById(announceId))).subscribe(new Consumer<BuslineInformationInfo>() {
            @Override
            public void accept(BuslineInformationInfo info) {
                if (getView() != null) {
                    getView().onInformationLoaded(info);
                }
            }
        }, logError("announcement"));
    }

    public void queryTimetable(String routeId) {
        withLoading(schedule(api().getTimetableByRouteId(routeId))).subscribe(new Consumer<TimetableInfo>() {
            @Override
            public void accept(TimetableInfo info) {
                if (getView() != null) {
                    getView().onTimetableLoaded(info);
                }
            }
        }, logError("timetable"));
    }

    /**
     * An arrival reminder (deviceId, platform, routeId, stopId, preCount).
     */
    public void addAlert(HashMap<String, String> params) {
        withLoading(schedule(api().addAlert(params))).subscribe(new Consumer<AlertInfo>() {
            @Override
            public void accept(AlertInfo info) {
                if (getView() != null) {
                    getView().onAlertAdded(info);
                }
            }
        }, logError("alert not added"));
    }

    public void cancelAlert(int alertId) {
        HashMap<String, String> params = new HashMap<>();
        // The alert id is sent as text; the device id comes from SpUtils, falling back to the
        // default given there.
        params.put("alertId", String.valueOf(alertId));
        params.put("deviceId", SpUtils.getString("deviceId", ""));
        withLoading(schedule(api().deleteAlert(params))).subscribe(new Consumer<CommonResult>() {
            @Override
            public void accept(CommonResult result) {
                if (getView() != null) {
                    getView().onAlertCancelled();
                }
            }
        }, logError("alert not cancelled"));
    }

    /**
     * type 1 a line, 2 a station; content is its name.
     */
    public void addFavourite(int type, String content) {
        HashMap<String, String> params = new HashMap<>();
        // type is sent as decimal text, so 1 becomes "1".
        params.put("type", String.valueOf(type));
        params.put("content", content);
        withLoading(schedule(api().addFavorite(params))).subscribe(new Consumer<AddFavouritInfo>() {
            @Override
            public void accept(AddFavouritInfo info) {
                if (getView() != null) {
                    getView().onFavouriteAdded(info);
                }
            }
        }, logError("favourite not added"));
    }

    public void cancelFavourite(int id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        withLoading(schedule(api().deleteFavorite(params))).subscribe(new Consumer<CommonResult>() {
            @Override
            public void accept(CommonResult result) {
                if (getView() != null) {
                    getView().onFavouriteRemoved();
                }
            }
        }, logError("favourite not removed"));
    }

    /**
     * True when the user must log in first (favourites belong to a user).
     */
    public boolean isFavourite() {
        // Only the login state is read; no favourite list is checked.
        return !UserManager.getInstance().isLogin();
    }

    /**
     * Which direction to show first: the lower score, the distance from the user to the stop
     * where the direction's next buses are asked for. A direction without that stop scores
     * highest.
     */
    public int calculateScore(BuslineDetailInfo.ItemsBean.RoutesBean routesBean) {
        if (routesBean == null || routesBean.getNextBuses() == null || routesBean.getStops() == null) {
            return Integer.MAX_VALUE;
        }
        // seqNo counts stops from 1, while list indexes count from 0. seqNo 3 reads
        // stops.get(2).getDistance(); seqNo 0 gives index -1 and the maximum score.
        int index = routesBean.getNextBuses().getSeqNo() - 1;
        List<BuslineDetailInfo.ItemsBean.RoutesBean.StopsBean> stops = routesBean.getStops();
        if (index < 0 || index >= stops.size() || stops.get(index) == null) {
            return Integer.MAX_VALUE;
        }
        // Two directions at the same distance get the same score; the caller decides between them.
        return stops.get(index).getDistance();
    }

    /**
     * Remembers that the notice was dismissed, so its banner is not shown again.
     */
    public void markNoticeRead(int noticeId) {
        // Stores the notice id as a new row with a null key, synchronously on the calling thread.
        MyApplication.getInstance().getDaoSession().getBuslineNoticeEntityDao()
                .insert(new BuslineNoticeEntity(null, noticeId));
    }

    /**
     * Opens the line's payment page.
     */
    public void requestPay(PayInfo.ItemBean item) {
        // A null item or an empty URL opens nothing.
        if (item != null && !TextUtils.isEmpty(item.getUrl())) {
            PageNavigator.openWebPage(item.getUrl());
        }
    }

    @Override
    public void detachView() {
        // Both polled queries are disposed before the base class detaches the view, so their
        // callbacks stop.
        if (running(routeQuery)) {
            routeQuery.dispose();
        }
        if (running(nextBusQuery)) {
            nextBusQuery.dispose();
        }
        super.detachView();
    }
}
