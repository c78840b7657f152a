/*
 * Serves the trip planner tab from three sources: the server for common places, HistoryCache for
 * planned trips and LocationManager for the position. Common places are fetched, saved as JSON
 * through SpUtils under a per-user key, and shown. Adding or deleting a place shows the loading
 * state, raises a shared changed flag, sends the change and then fetches the whole list again. A
 * new trip is stored locally first and is sent to the server only when logged in, without waiting
 * for the answer. Request errors go through logError and are only logged.
 */
package com.midanor.publictransport.mvp.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.midanor.publictransport.bean.CommonPositionInfo;
import com.midanor.publictransport.bean.HistoryInfo;
import com.midanor.publictransport.bean.LocationInfo;
import com.midanor.publictransport.manager.LocationManager;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.utils.RxLifecycleUtils;
import com.midanor.publictransport.utils.AppConfig;
import com.midanor.publictransport.utils.HistoryCache;
import com.midanor.publictransport.utils.LogUtils;
import com.midanor.publictransport.utils.SpUtils;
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
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The trip planner's data. Planned trips (history type 3, "start|&|end") are kept on the device
 * per user and also sent to the server when logged in; the common places are the server's, with
 * the last list kept on the device so the tab shows it at once.
 */
public class TransferPresenter extends BasePresenter<TransferContract.TransferView> {

    private static final String TAG = "TransferPresenter";
    private static final int ROUTE_HISTORY = 3;

    public TransferPresenter(TransferContract.TransferView view) {
        attachView(view);
    }

    private ApiService api() {
        return RetrofitClient.getInstance().create(ApiService.class);
    }

    /**
     * The lifecycle binding is added only when the view is a LifecycleProvider. Any other view
     * still gets results, just without that binding.
     */
    @SuppressWarnings("unchecked")
    private <T> Observable<T> request(Observable<T> observable) {
        Observable<T> chain = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        if (getView() instanceof LifecycleProvider) {
            chain = chain.compose(RxLifecycleUtils.<T>bindToLifecycle((LifecycleProvider<?>) getView()));
        }
        return chain;
    }

    /**
     * The stored user id keeps each user's list separate. For example, user 42 reads and writes
     * "common_positions_42", and with no stored id the key ends in 0.
     */
    private static String positionsKey() {
        return "common_positions_" + SpUtils.getInt("user_id", 0);
    }

    /**
     * The user's common places from the server; they are kept and shown.
     */
    public void requestCommonPositions() {
        request(api().getCommonPositions()).subscribe(new Consumer<CommonPositionInfo>() {
            @Override
            public void accept(CommonPositionInfo info) {
                // The raw answer is stored before it is shown, so loadCommonPositions can show the
                // same list later without a request.
                SpUtils.putString(positionsKey(), new Gson().toJson(info));
                showCommonPositions(info);
            }
        }, logError("common places"));
    }

    /**
     * The common places kept from the last answer.
     */
    public void loadCommonPositions() {
        String json = SpUtils.getString(positionsKey(), "");
        // When no list was stored for this user, nothing is shown and the view keeps what it has.
        if (!TextUtils.isEmpty(json)) {
            showCommonPositions(new Gson().fromJson(json, CommonPositionInfo.class));
        }
    }

    private void showCommonPositions(CommonPositionInfo info) {
        if (getView() != null) {
            // A missing item list becomes an empty list. The items are copied into a new
            // ArrayList, so the view holds a different list object from the parsed answer.
            getView().onCommonPositionsLoaded(info.getItems() == null
                    ? new ArrayList<CommonPositionInfo.ItemsBean>() : new ArrayList<>(info.getItems()));
        }
    }

    /**
     * Saves a common place (its type set: 1 home, 2 work, 3 other) and shows the new list.
     */
    public void addCommonPosition(CommonPositionInfo.ItemsBean item) {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(item.getType()));
        params.put("name", item.getName());
        params.put("lat", String.valueOf(item.getLat()));
        params.put("lng", String.valueOf(item.getLng()));
        changePositions(api().addCommonPosition(params));
    }

    public void deleteCommonPosition(long id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        changePositions(api().deleteCommonPosition(params));
    }

    private void changePositions(Observable<CommonResult> change) {
        if (getView() != null) {
            getView().setLoading(true);
        }
        // The flag is set before the request is sent and stays set even if the change fails.
        // Nothing in this class clears it.
        AppConfig.getInstance().commonPositionChanged = true;
        // doFinally clears the loading state on success, on error and on disposal.
        request(change).doFinally(new Action() {
            @Override
            public void run() {
                if (getView() != null) {
                    getView().setLoading(false);
                }
            }
        }).subscribe(new Consumer<CommonResult>() {
            @Override
            public void accept(CommonResult result) {
                // On success the whole list is fetched again rather than edited locally, so the
                // shown list and the stored list come from the server.
                requestCommonPositions();
            }
        }, logError("common place not changed"));
    }

    /**
     * History lives on the device; the server keeps no list to fetch it from.
     */
    public void requestHistory() {
    }

    /**
     * The planned trips, newest first; entries that lack a start or an end are left out.
     */
    public void loadHistory() {
        ArrayList<HistoryInfo.ItemsBean> trips = new ArrayList<>();
        for (HistoryInfo.ItemsBean item : HistoryCache.getItems(ROUTE_HISTORY)) {
            // Content must split on the literal "|&|" into exactly two non-empty parts.
            // "Home|&|Office" is kept. "Home|&|" yields one part, because split drops trailing
            // empty strings, so it is left out, and so is a null content.
            String[] parts = item.getContent() == null ? new String[0] : item.getContent().split("\\|&\\|");
            if (parts.length == 2 && !TextUtils.isEmpty(parts[0]) && !TextUtils.isEmpty(parts[1])) {
                trips.add(item);
            }
        }
        if (getView() != null) {
            getView().onHistoryLoaded(trips);
        }
    }

    public void addHistory(HistoryInfo.ItemsBean item) {
        // The trip is stored and flagged before any network call, so it is kept locally even when
        // offline or logged out.
        HistoryCache.addItem(item);
        AppConfig.getInstance().historyChanged = true;
        if (UserManager.getInstance().isLogin()) {
            Map<String, String> params = new HashMap<>();
            params.put("type", String.valueOf(item.getType()));
            params.put("content", item.getContent());
            params.put("departureLatitude", String.valueOf(item.getDepartureLatitude()));
            params.put("departureLongitude", String.valueOf(item.getDepartureLongitude()));
            params.put("destinationLatitude", String.valueOf(item.getDestinationLatitude()));
            params.put("destinationLongitude", String.valueOf(item.getDestinationLongitude()));
            // The result is ignored and the call is not bound to the view's lifecycle. A failure
            // only logs, and the local copy stays.
            api().addHistory(params).subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<CommonResult>() {
                        @Override
                        public void accept(CommonResult result) {
                        }
                    }, logError("history not sent"));
        }
    }

    public void deleteHistory(HistoryInfo.ItemsBean item) {
        HistoryCache.removeItem(item);
        // Reloads so the view shows the list without the removed entry.
        loadHistory();
    }

    public void clearHistory(int type) {
        // clear takes any type, but loadHistory reads only type 3. Clearing another type therefore
        // leaves the shown list unchanged.
        HistoryCache.clear(type);
        loadHistory();
    }

    /**
     * A position the device was found at is used at once; otherwise the view locates.
     */
    public void locate() {
        // Without a view there is nobody to tell, so nothing is started.
        if (getView() == null) {
            return;
        }
        LocationManager location = LocationManager.getInstance();
        if (location.isLocated()) {
            getView().onLocationUpdated(new LocationInfo(location.getLatitude(), location.getLongitude()));
        } else {
            getView().startLocating();
        }
    }

    /**
     * The shared error handler: each failure is logged with a short label, and the view is not
     * told.
     */
    private Consumer<Throwable> logError(final String what) {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                LogUtils.log(TAG, what + ": " + throwable);
            }
        };
    }
}
