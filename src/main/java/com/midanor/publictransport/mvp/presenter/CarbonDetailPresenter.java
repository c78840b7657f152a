/*
 * Fetches one page of the carbon coin bill and reports it to the bill view. isLoadMore travels
 * with the request and comes back in every callback, so the view can tell a next page from a
 * refresh. On success the items come first and then the end of loading. On failure the view hears
 * of the error, and a failed first page also leads to the empty state.
 */
package com.midanor.publictransport.mvp.presenter;

import com.midanor.publictransport.bean.CarbonDetailInfo;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.utils.LogUtils;
import com.torratix.dtcommon.net.retrofit.RetrofitClient;
import com.torratix.dtcommon.net.retrofit.cache.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the carbon coin bill page by page.
 */
public class CarbonDetailPresenter extends BasePresenter<CarbonDetailContract.DetailView> {

    private static final String TAG = "CarbonDetailPresenter";

    public CarbonDetailPresenter(CarbonDetailContract.DetailView view) {
        attachView(view);
    }

    /**
     * @param pageIndex the page, from 1
     */
    public void loadCarbonDetail(int pageIndex, int pageSize, final boolean isLoadMore) {
        // pageIndex and pageSize go to the server unchanged; the call runs on the io scheduler and
        // its answer comes back on the main thread.
        RetrofitClient.getInstance().create(ApiService.class).getCarbonCoinBill(pageIndex, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CarbonDetailInfo>() {
                    @Override
                    public void accept(CarbonDetailInfo info) {
                        // The view may have gone by the time the answer arrives, so both calls are
                        // skipped then.
                        if (getView() != null) {
                            // Items are handed over before the indicator stops, so the list
                            // already holds them when the refresh or load-more ends.
                            getView().onItemsLoaded(info, isLoadMore);
                            getView().onLoadMoreFinished(isLoadMore);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.log(TAG, "carbon bill not loaded: " + throwable);
                        if (getView() != null) {
                            // On failure the view gets onRequestError instead of
                            // onLoadMoreFinished, with the same isLoadMore flag.
                            getView().onRequestError(isLoadMore);
                            // A failed first page leaves the empty state when nothing is shown.
                            if (!isLoadMore) {
                                getView().showEmptyState();
                            }
                        }
                    }
                });
    }
}
