/*
 * Reports a feedback ticket's new status to the server for the detail screen. markAsRead sends the
 * update on an IO thread and never touches the view. Success is ignored and a failure is only
 * logged, so the screen looks the same whether or not the server received the mark.
 */
package com.midanor.publictransport.mvp.feature;

import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.utils.LogUtils;
import com.torratix.dtcommon.bean.CommonResult;
import com.torratix.dtcommon.net.retrofit.RetrofitClient;
import com.torratix.dtcommon.net.retrofit.cache.ApiService;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The feedback detail: tells the server that the reply was read.
 */
public class SuggestDetailPresenter extends BasePresenter<SuggestDetailContract.SuggestDetailView> {

    private static final String TAG = "SuggestDetailPresenter";

    public SuggestDetailPresenter(SuggestDetailContract.SuggestDetailView view) {
        attachView(view);
    }

    /**
     * Sets the ticket's status (2: the reply was read); the answer is not shown.
     */
    public void markAsRead(int id, int status) {
        // Without observeOn, both callbacks run on the IO scheduler, which is enough since neither
        // touches the view.
        RetrofitClient.getInstance().create(ApiService.class).updateFeedback(id, status)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<CommonResult>() {
                    @Override
                    public void accept(CommonResult result) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.log(TAG, "read mark not sent: " + throwable);
                    }
                });
    }
}
