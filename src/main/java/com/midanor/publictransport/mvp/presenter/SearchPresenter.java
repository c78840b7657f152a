/*
 * Runs the search screen's server lookups and keeps its local history. Requests are grouped in two
 * CompositeDisposables. suggestions is cleared on each new keyword so only the latest keyword's
 * answers arrive. cacheLoads holds the favourites loads and deletes and is cleared by
 * prepareCacheRefresh and on detach. syncCache sets a counter to two, and loadSearchHistory and
 * loadFavourites each count it down to close the loading dialog. History goes to HistoryCache and,
 * for a logged-in user, is posted to the server without waiting; each searched keyword is also
 * sent as an operation log.
 */
package com.midanor.publictransport.mvp.presenter;

import com.midanor.publictransport.bean.FavouritInfo;
import com.midanor.publictransport.bean.HistoryInfo;
import com.midanor.publictransport.bean.SearchBuslineInfo;
import com.midanor.publictransport.bean.SearchStopInfo;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.utils.RxLifecycleUtils;
import com.midanor.publictransport.utils.HistoryCache;
import com.midanor.publictransport.utils.LogUtils;
import com.midanor.publictransport.utils.UserManager;
import com.torratix.dtcommon.bean.CommonResult;
import com.torratix.dtcommon.net.retrofit.RetrofitClient;
import com.torratix.dtcommon.net.retrofit.cache.ApiService;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Finds lines and stations by name on the server. History is kept on the device per user (and
 * also sent to the server when logged in); favourites come from the server.
 */
public class SearchPresenter extends BasePresenter<SearchContract.View> {

    private static final String TAG = "SearchPresenter";

    /**
     * clear() disposes what is held but leaves the container usable, unlike dispose(), so both
     * containers take later requests.
     */
    private final CompositeDisposable suggestions = new CompositeDisposable();
    private final CompositeDisposable cacheLoads = new CompositeDisposable();
    /**
     * Cache loads still running since syncCache; the loading dialog shows until it is back to 0.
     */
    private int pendingCacheLoads;

    public SearchPresenter(SearchContract.View view) {
        attachView(view);
    }

    private ApiService api() {
        return RetrofitClient.getInstance().create(ApiService.class);
    }

    /**
     * Runs on io, answers on the main thread and ends with the view's lifecycle. The view must be
     * a LifecycleProvider, because it is cast to one without a check.
     */
    private <T> Observable<T> schedule(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.<T>bindToLifecycle((LifecycleProvider<?>) getView()));
    }

    /**
     * Drops the cache loads still running, so an older answer does not land after a newer one.
     */
    public void prepareCacheRefresh() {
        // Cancelled loads never call cacheLoadDone, so the counter is reset here and the dialog
        // closed directly; a following syncCache sets the counter again.
        cacheLoads.clear();
        if (pendingCacheLoads > 0) {
            pendingCacheLoads = 0;
            if (getView() != null) {
                getView().setLoading(false);
            }
        }
    }

    /**
     * History and favourites are shown to a logged-in user only.
     */
    public boolean shouldSkipCache() {
        return !UserManager.getInstance().isLogin();
    }

    /**
     * Shows the loading dialog until both history and favourites have been loaded.
     */
    public void syncCache() {
        // Call after prepareCacheRefresh and before the two loads; without it, their cacheLoadDone
        // calls find 0 and leave the dialog alone.
        pendingCacheLoads = 2;
        if (getView() != null) {
            getView().setLoading(true);
        }
    }

    private void cacheLoadDone() {
        // Example: 2 after syncCache, 1 after the history, 0 after the favourites, when the dialog
        // closes; at 0, further calls do nothing.
        if (pendingCacheLoads > 0 && --pendingCacheLoads == 0 && getView() != null) {
            getView().setLoading(false);
        }
    }

    /**
     * The searched names (history type 1), newest first.
     */
    public void loadSearchHistory() {
        if (getView() != null) {
            // HistoryCache answers synchronously, so this load counts down at once.
            getView().onHistoryResult(HistoryCache.getItems(1));
        }
        cacheLoadDone();
    }

    public void loadFavourites() {
        // Kept in cacheLoads, so a new refresh or detaching cancels it before a stale list
        // arrives.
        cacheLoads.add(schedule(api().getFavorite(new HashMap<String, String>()))
                .subscribe(new Consumer<FavouritInfo>() {
                    @Override
                    public void accept(FavouritInfo info) {
                        if (getView() != null) {
                            getView().onFavouriteResult(info.getItems() == null
                                    ? new ArrayList<FavouritInfo.ItemsBean>() : new ArrayList<>(info.getItems()));
                        }
                        cacheLoadDone();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A failure still counts down, so the dialog does not stay open.
                        LogUtils.log(TAG, "favourites not loaded: " + throwable);
                        cacheLoadDone();
                    }
                }));
    }

    /**
     * Lines and stations whose names contain the keyword. A newer keyword cancels the answers
     * still due for an older one; a failed search reports no results.
     */
    public void loadSuggestions(String keyword) {
        // Cancels the previous keyword's two searches so their answers cannot replace the new
        // ones. Example: typing "A" and then quickly "Ab" leaves only the answers for "Ab".
        suggestions.clear();
        HashMap<String, String> lineParams = new HashMap<>();
        // The two searches run in parallel and report separately, so the view may get lines before
        // stations or the other way round.
        lineParams.put("routeName", keyword);
        suggestions.add(schedule(api().findRouteByName(lineParams))
                .subscribe(new Consumer<SearchBuslineInfo>() {
                    @Override
                    public void accept(SearchBuslineInfo info) {
                        if (getView() != null) {
                            getView().onBuslineResult(info.getItems() == null
                                    ? new ArrayList<SearchBuslineInfo.ItemsBean>() : new ArrayList<>(info.getItems()));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A failed search shows an empty list instead of the previous keyword's
                        // results.
                        if (getView() != null) {
                            getView().onBuslineResult(new ArrayList<SearchBuslineInfo.ItemsBean>());
                        }
                    }
                }));
        HashMap<String, String> stopParams = new HashMap<>();
        stopParams.put("stopName", keyword);
        suggestions.add(schedule(api().findStopByName(stopParams))
                .subscribe(new Consumer<SearchStopInfo>() {
                    @Override
                    public void accept(SearchStopInfo info) {
                        if (getView() != null) {
                            getView().onStopResult(info.getItems() == null
                                    ? new ArrayList<SearchStopInfo.ItemsBean>() : new ArrayList<>(info.getItems()));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (getView() != null) {
                            getView().onStopResult(new ArrayList<SearchStopInfo.ItemsBean>());
                        }
                    }
                }));
    }

    /**
     * Logs the searched keyword with the server.
     */
    public void saveSearchRecord(String keyword) {
        HashMap<String, String> params = new HashMap<>();
        params.put("opType", "search");
        params.put("content", keyword);
        // Sent even when logged out; its answer is ignored.
        post(api().uploadUserOpLog(params));
    }

    /**
     * Keeps a searched name ({type: "1", content}).
     */
    public void saveHistory(HashMap<String, String> params) {
        HistoryInfo.ItemsBean item = new HistoryInfo.ItemsBean();
        // type must be an integer string, or Integer.parseInt throws before anything is kept. Only
        // type and content are set; the coordinates are left unset.
        item.setType(Integer.parseInt(params.get("type")));
        item.setContent(params.get("content"));
        saveRouteHistory(item);
    }

    /**
     * Keeps a history item on the device and, when logged in, on the server.
     */
    public void saveRouteHistory(HistoryInfo.ItemsBean item) {
        HistoryCache.addItem(item);
        if (!shouldSkipCache()) {
            // Sent to the server only for a logged-in user, since shouldSkipCache is true when
            // logged out; the local copy is kept either way.
            post(api().addHistory(historyParams(item)));
        }
    }

    /**
     * Each value goes through String.valueOf, so every field, the coordinates included, is sent as
     * text.
     */
    private static Map<String, String> historyParams(HistoryInfo.ItemsBean item) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(item.getType()));
        params.put("content", String.valueOf(item.getContent()));
        params.put("departureLatitude", String.valueOf(item.getDepartureLatitude()));
        params.put("departureLongitude", String.valueOf(item.getDepartureLongitude()));
        params.put("destinationLatitude", String.valueOf(item.getDestinationLatitude()));
        params.put("destinationLongitude", String.valueOf(item.getDestinationLongitude()));
        return params;
    }

    /**
     * Subscribes on io with no main-thread delivery or lifecycle binding, since nothing reaches
     * the view; failures are only logged.
     */
    private void post(Observable<CommonResult> request) {
        request.subscribeOn(Schedulers.io()).subscribe(new Consumer<CommonResult>() {
            @Override
            public void accept(CommonResult result) {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                LogUtils.log(TAG, "not sent: " + throwable);
            }
        });
    }

    public void clearHistory(int type) {
        HistoryCache.clear(type);
        loadSearchHistory();
    }

    public void deleteHistory(HistoryInfo.ItemsBean item) {
        HistoryCache.removeItem(item);
        // Reloading also counts down, but cacheLoadDone ignores that when no refresh is pending.
        loadSearchHistory();
    }

    public void deleteFavourite(FavouritInfo.ItemsBean item) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(item.getId()));
        cacheLoads.add(schedule(api().deleteFavorite(params))
                .subscribe(new Consumer<CommonResult>() {
                    @Override
                    public void accept(CommonResult result) {
                        // The list is fetched again after the delete, and that reload also runs
                        // under cacheLoads.
                        loadFavourites();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.log(TAG, "favourite not deleted: " + throwable);
                    }
                }));
    }

    @Override
    public void detachView() {
        // Both groups are cancelled before the view is detached, so no answer is delivered after
        // detach.
        suggestions.clear();
        cacheLoads.clear();
        super.detachView();
    }
}
