/*
 * Loads and deletes the user's favourites of one type and keeps the last list of each type in a
 * static cache shared by every instance. loadFavourites shows the cached list of the type at once,
 * then asks the server. deleteFavourite deletes first and then fetches the type's list afresh.
 * Both fetches go through favourites(), which refreshes the cache, and then through show(), which
 * drives the loading state and hands the answer or the failure to the view.
 */
package com.midanor.publictransport.mvp.presenter;

import android.util.SparseArray;

import com.midanor.publictransport.bean.FavouritInfo;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.utils.ApiException;
import com.midanor.publictransport.utils.AppUtils;
import com.torratix.dtcommon.net.retrofit.RetrofitClient;
import com.torratix.dtcommon.net.retrofit.cache.ApiService;

import java.util.Collections;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads and deletes the user's favourites of a type (1 line, 2 station). The last list of each
 * type is kept while the app runs and shown at once while the server's answer comes.
 */
public class FavouritPresenter extends BasePresenter<FavouritContract.FavouritView> {

    private static final int TYPE_LINE = 1;
    private static final int TYPE_STATION = 2;
    /**
     * Keyed by type, 1 or 2. Being static, a list outlives the presenter and its screen; only the
     * clear methods or a new fetch change it.
     */
    private static final SparseArray<FavouritInfo> CACHE = new SparseArray<>();

    public FavouritPresenter(FavouritContract.FavouritView view) {
        attachView(view);
    }

    public void clearLineCache() {
        CACHE.remove(TYPE_LINE);
    }

    public void clearStationCache() {
        CACHE.remove(TYPE_STATION);
    }

    public void loadFavourites(int type) {
        FavouritInfo cached = CACHE.get(type);
        if (cached != null) {
            // Must be called while a view is attached, as getView() is used here without a null
            // check.
            getView().showFavourites(cached, false);
        }
        // The server's answer also goes through showFavourites, so it replaces the cached list on
        // screen when it comes.
        show(favourites(type), false);
    }

    /**
     * ids: one id or a comma-joined list.
     */
    public void deleteFavourite(String ids, int type) {
        // flatMap fetches the list only after the delete has answered, so the view gets the list
        // without the deleted ids, with isClear true. A failed delete skips the fetch and takes
        // the error path.
        show(api().deleteFavorite(Collections.singletonMap("id", ids)).flatMap(result -> favourites(type)), true);
    }

    private static ApiService api() {
        return RetrofitClient.getInstance().create(ApiService.class);
    }

    private static Observable<FavouritInfo> favourites(int type) {
        // doOnNext stores the answer before it reaches the view, so a later loadFavourites of the
        // same type can show it at once.
        return api().getFavorite(Collections.singletonMap("type", String.valueOf(type)))
                .doOnNext(info -> CACHE.put(type, info));
    }

    private void show(Observable<FavouritInfo> request, boolean isClear) {
        // Loading starts on the caller's thread before subscribing, and both callbacks end it
        // while the view lives.
        getView().setLoadingState(true);
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    if (getView() != null) {
                        getView().setLoadingState(false);
                        getView().showFavourites(info, isClear);
                    }
                }, e -> {
                    if (getView() != null) {
                        getView().setLoadingState(false);
                        // On failure the view falls back to what it has, and the user sees the
                        // message ApiException makes of the throwable.
                        getView().updateViewState();
                        AppUtils.showToast(ApiException.messageOf(e));
                    }
                });
    }
}
