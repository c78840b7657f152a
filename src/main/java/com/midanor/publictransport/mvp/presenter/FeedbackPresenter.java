package com.midanor.publictransport.mvp.presenter;

import com.midanor.publictransport.bean.FeedbackInfo;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.utils.LogUtils;
import com.midanor.publictransport.utils.SpUtils;
import com.torratix.dtcommon.net.retrofit.RetrofitClient;
import com.torratix.dtcommon.net.retrofit.cache.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The signed-in user's feedback, page by page (a signed-out user has none).
 */
public class FeedbackPresenter extends BasePresenter<FeedbackContract.View> {

    private static final String TAG = "FeedbackPresenter";

    public FeedbackPresenter(FeedbackContract.View view) {
        attachView(view);
    }

    /**
     * True when no user is signed in (user_id 0).
     */
    public boolean needLogin() {
        return SpUtils.getInt("user_id", 0) == 0;
    }

    /**
     * The user now sees the replies, so the "new reply" point of the feedback entry goes.
     */
    public void prepareRequest() {
        SpUtils.putBoolean("feedback", false);
    }

    /**
     * Asks for one page (from 1) of the user's feedback.
     */
    public void loadFeedbackList(int page, int pageSize, final boolean isLoadMore) {
        RetrofitClient.getInstance().create(ApiService.class).getFeedback(page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FeedbackInfo>() {
                    @Override
                    public void accept(FeedbackInfo info) {
                        if (getView() != null) {
                            getView().showFeedbackList(info, isLoadMore);
                            getView().onListLoadComplete(isLoadMore);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.log(TAG, "feedback not loaded: " + throwable);
                        if (getView() != null) {
                            getView().onListLoadFailed(isLoadMore);
                            getView().showEmptyOrContent();
                        }
                    }
                });
    }
}
