/*
 * Coordinates the main page's start-up so that new home activities appear only after the version
 * check. Two pieces of state decide when. updateSettled is set by proceedAfterUpdate, and
 * pendingAdvertisements is set when the activities arrive. showPendingAdvertisements is called
 * from both paths, so whichever finishes second shows the activities, once. The time of the newest
 * activity shown is kept in preferences so the same activities are not shown again. refreshState
 * separately passes the feedback red dot to a view that implements ActivityCallback.
 */
package com.midanor.publictransport.mvp.presenter;

import com.midanor.publictransport.BuildConfig;
import com.midanor.publictransport.bean.InformationInfo;
import com.midanor.publictransport.bean.RedDotsInfo;
import com.midanor.publictransport.bean.VersionInfo;
import com.midanor.publictransport.callback.ActivityCallback;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.utils.RxLifecycleUtils;
import com.midanor.publictransport.utils.LogUtils;
import com.midanor.publictransport.utils.SpUtils;
import com.torratix.dtcommon.net.retrofit.RetrofitClient;
import com.torratix.dtcommon.net.retrofit.cache.ApiService;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The main page's start: the version check comes first; the home activities newer than the ones
 * shown before are shown once the update question is settled (no newer version, or the update
 * page done).
 */
public class MainPresenter extends BasePresenter<MainContract.View> {

    private static final String TAG = "MainPresenter";
    /**
     * Time of the newest home activity shown so far.
     */
    private static final String AD_TIME_KEY = "home_ad_new_time";

    /**
     * Becomes true once and is never reset, so any activities that arrive after the update
     * question is settled show at once.
     */
    private boolean updateSettled;
    /**
     * Null until the activities arrive and again after they are shown; an empty list means nothing
     * new.
     */
    private ArrayList<InformationInfo.ItemsBean> pendingAdvertisements;

    public MainPresenter(MainContract.View view) {
        attachView(view);
    }

    private ApiService api() {
        return RetrofitClient.getInstance().create(ApiService.class);
    }

    /**
     * Runs the request on the io scheduler and delivers on the main thread. When the view is a
     * LifecycleProvider, the request also ends with the view's lifecycle.
     */
    @SuppressWarnings("unchecked")
    private <T> Observable<T> request(Observable<T> observable) {
        Observable<T> chain = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        if (getView() instanceof LifecycleProvider) {
            chain = chain.compose(RxLifecycleUtils.<T>bindToLifecycle((LifecycleProvider<?>) getView()));
        }
        return chain;
    }

    public void checkVersion() {
        request(api().checkNewVersion(BuildConfig.VERSION_NAME)).subscribe(new Consumer<VersionInfo>() {
            @Override
            public void accept(VersionInfo info) {
                // No item means no newer version, so the activities may show now. With an item,
                // the view decides and calls proceedAfterUpdate once its update page is done.
                if (info.getItem() == null) {
                    proceedAfterUpdate();
                }
                if (getView() != null) {
                    getView().onVersionChecked(info);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                LogUtils.log(TAG, "version check: " + throwable);
                // A failed check does not hold the activities back.
                proceedAfterUpdate();
            }
        });
    }

    public void loadInitialData() {
        request(api().getHomeActivities()).subscribe(new Consumer<InformationInfo>() {
            @Override
            public void accept(InformationInfo info) {
                // Example: with 200 stored, activities created at 100 and 250 keep only the one at
                // 250. With nothing stored, every activity with a time above 0 counts as new.
                long shown = Long.parseLong(SpUtils.getString(AD_TIME_KEY, "0"));
                ArrayList<InformationInfo.ItemsBean> fresh = new ArrayList<>();
                if (info.getItems() != null) {
                    for (InformationInfo.ItemsBean item : info.getItems()) {
                        if (item.getCreateTime() > shown) {
                            fresh.add(item);
                        }
                    }
                }
                pendingAdvertisements = fresh;
                if (getView() != null) {
                    getView().onDataLoaded();
                }
                showPendingAdvertisements();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                LogUtils.log(TAG, "home activities: " + throwable);
            }
        });
    }

    /**
     * The feedback point of the More tab follows the server's red dots.
     */
    public void refreshState() {
        request(api().getRedDots()).subscribe(new Consumer<RedDotsInfo>() {
            @Override
            public void accept(RedDotsInfo info) {
                if (info.getItem() != null && getView() instanceof ActivityCallback) {
                    ((ActivityCallback) getView()).onFeedbackChanged(info.getItem().isFeedback());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                LogUtils.log(TAG, "red dots: " + throwable);
            }
        });
    }

    /**
     * The update question is settled; the activities waiting for that are shown.
     */
    public void proceedAfterUpdate() {
        updateSettled = true;
        showPendingAdvertisements();
    }

    private void showPendingAdvertisements() {
        // Waits for both conditions; an empty batch is dropped without moving the stored time.
        if (!updateSettled || pendingAdvertisements == null || pendingAdvertisements.isEmpty() || getView() == null) {
            return;
        }
        long newest = 0;
        for (InformationInfo.ItemsBean item : pendingAdvertisements) {
            newest = Math.max(newest, item.getCreateTime());
        }
        // The newest time of this batch is stored before showing, so the next start skips these
        // activities; for times 250 and 300 it stores 300.
        SpUtils.putString(AD_TIME_KEY, String.valueOf(newest));
        ArrayList<InformationInfo.ItemsBean> data = pendingAdvertisements;
        // Cleared before showing, so a second call, such as a repeated proceedAfterUpdate, shows
        // nothing.
        pendingAdvertisements = null;
        getView().showAdvertisements(data);
    }
}
