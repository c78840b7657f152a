/*
 * Supplies the place picker with searched names, favourites and the device's position, and keeps
 * the picker's loading dialog in step with them. startLoading sets a counter to two. loadHistory,
 * answered at once from the on-device HistoryCache, and loadFavourites, answered by the server,
 * each count it down by one, and the dialog closes at zero. Searched names are stored locally for
 * every user and are also posted to the server when the user is logged in. For the position, the
 * presenter either uses the location already known or registers itself as the LocationHelper
 * callback and starts a fix.
 */
package com.midanor.publictransport.mvp.presenter;

import com.google.gson.Gson;
import com.midanor.publictransport.bean.CommonPositionInfo;
import com.midanor.publictransport.bean.FavouritInfo;
import com.midanor.publictransport.bean.HistoryInfo;
import com.midanor.publictransport.bean.LocationInfo;
import com.midanor.publictransport.callback.LocationCallback;
import com.midanor.publictransport.location.LocationHelper;
import com.midanor.publictransport.manager.LocationManager;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.utils.RxLifecycleUtils;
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
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The place picker's data: the searched names (history type 1, on the device per user and sent
 * to the server when logged in), the favourites and common places from the server, and the
 * device's position.
 */
public class PositionPresenter extends BasePresenter<PositionContract.PositionView> implements LocationCallback {

    private static final String TAG = "PositionPresenter";
    /**
     * History type of searched names, passed to HistoryCache.
     */
    private static final int KEYWORD_HISTORY = 1;

    /**
     * Loads still running since startLoading; the loading dialog shows until both are back.
     */
    private int pendingLoads;

    public PositionPresenter(PositionContract.PositionView view) {
        attachView(view);
    }

    private ApiService api() {
        return RetrofitClient.getInstance().create(ApiService.class);
    }

    /**
     * Runs the request on io and answers on the main thread. It is tied to the view's lifecycle
     * only when the view is a LifecycleProvider.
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
     * Refreshes the common places kept on the device (the trip planner shows them).
     */
    public void loadCommonPositions() {
        if (isLoggedOut()) {
            return;
        }
        request(api().getCommonPositions()).subscribe(new Consumer<CommonPositionInfo>() {
            @Override
            public void accept(CommonPositionInfo info) {
                // Stored under a key per user id (0 when none is stored), replacing the previous
                // JSON; nothing is stored when the request fails.
                SpUtils.putString("common_positions_" + SpUtils.getInt("user_id", 0), new Gson().toJson(info));
            }
        }, logError("common places"));
    }

    public boolean isLoggedOut() {
        return !UserManager.getInstance().isLogin();
    }

    /**
     * The loading dialog shows until the history and the favourites are loaded.
     */
    public void startLoading() {
        // Must be called before the two loads; otherwise their loadDone calls find 0 and leave the
        // dialog as it is.
        pendingLoads = 2;
        if (getView() != null) {
            getView().showLoading(true);
        }
    }

    private void loadDone() {
        // Ignores calls once the count is 0, so reloads after a delete or clear neither go below 0
        // nor touch the dialog. Example: 2 at start, 1 after the history, 0 after the favourites,
        // and the dialog hides.
        if (pendingLoads > 0 && --pendingLoads == 0 && getView() != null) {
            getView().showLoading(false);
        }
    }

    public void loadHistory() {
        if (getView() != null) {
            getView().onHistoryLoaded(HistoryCache.getItems(KEYWORD_HISTORY));
        }
        loadDone();
    }

    public void loadFavourites() {
        request(api().getFavorite(new HashMap<String, String>())).subscribe(new Consumer<FavouritInfo>() {
            @Override
            public void accept(FavouritInfo info) {
                // Counted before the view is told, and on failure too, so a failed favourites
                // request still closes the dialog.
                loadDone();
                if (getView() != null) {
                    getView().onFavouritesLoaded(info.getItems() == null
                            ? new ArrayList<FavouritInfo.ItemsBean>() : new ArrayList<>(info.getItems()));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                loadDone();
                LogUtils.log(TAG, "favourites: " + throwable);
            }
        });
    }

    /**
     * The device's position for the view to find its address: the known one, else a new fix.
     */
    public void getMyLocation() {
        LocationManager location = LocationManager.getInstance();
        if (location.isLocated()) {
            onLocationSuccess();
        } else {
            // The presenter becomes the callback, so the fix arrives at onLocationSuccess or
            // onLocationFailed.
            LocationHelper.getInstance().setLocationCallback(this);
            LocationHelper.getInstance().startLocation();
        }
    }

    @Override
    public void onLocationSuccess() {
        if (getView() != null) {
            LocationManager location = LocationManager.getInstance();
            getView().geocodeLocation(new LocationInfo(location.getLatitude(), location.getLongitude()));
        }
    }

    @Override
    public void onLocationFailed() {
        // On failure the callback is unset, so this presenter gets no later location answers.
        LocationHelper.getInstance().setLocationCallback(null);
        if (getView() != null) {
            getView().showLocationError();
        }
    }

    public void clearHistory(int type) {
        HistoryCache.clear(type);
        // Reloading shows the remaining history at once, since the cache answers synchronously.
        loadHistory();
    }

    public void deleteHistory(HistoryInfo.ItemsBean item) {
        HistoryCache.removeItem(item);
        loadHistory();
    }

    public void deleteFavourite(FavouritInfo.ItemsBean item) {
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(item.getId()));
        request(api().deleteFavorite(params)).subscribe(new Consumer<CommonResult>() {
            @Override
            public void accept(CommonResult result) {
                // After a delete, the whole favourites list is fetched again instead of being
                // edited locally.
                loadFavourites();
            }
        }, logError("favourite not deleted"));
    }

    /**
     * params: type ("1") and content (the name searched for).
     */
    public void saveHistory(Map<String, String> params) {
        HistoryInfo.ItemsBean item = new HistoryInfo.ItemsBean();
        // type must hold an integer string, because Integer.parseInt throws otherwise and nothing
        // is saved.
        item.setType(Integer.parseInt(params.get("type")));
        item.setContent(params.get("content"));
        HistoryCache.addItem(item);
        // The local copy is kept for every user. The server copy is sent only when logged in; its
        // answer is ignored and failures are only logged.
        if (!isLoggedOut()) {
            api().addHistory(params).subscribeOn(Schedulers.io()).subscribe(new Consumer<CommonResult>() {
                @Override
                public void accept(CommonResult result) {
                }
            }, logError("history not sent"));
        }
    }

    /**
     * Builds an error consumer that only logs, prefixed with what was being done.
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
