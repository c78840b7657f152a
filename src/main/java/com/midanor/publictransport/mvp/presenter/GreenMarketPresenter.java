/*
 * Picks one of two server calls by whether a user token is stored, and hands the carbon summary it
 * returns to the green market view. The answer arrives on the main thread. A failure is logged and
 * reported to the view as a null summary, so the view hears of a failure too, not only of success.
 */
package com.midanor.publictransport.mvp.presenter;

import android.text.TextUtils;

import com.midanor.publictransport.bean.CarbonInformation;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.utils.LogUtils;
import com.midanor.publictransport.utils.SpUtils;
import com.torratix.dtcommon.net.retrofit.RetrofitClient;
import com.torratix.dtcommon.net.retrofit.cache.ApiService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the carbon summary of the green market: the user's own when logged in, the signed-out
 * summary otherwise.
 */
public class GreenMarketPresenter extends BasePresenter<GreenMarketContract.View> {

    private static final String TAG = "GreenMarketPresenter";

    public GreenMarketPresenter(GreenMarketContract.View view) {
        attachView(view);
    }

    public void loadCarbonInfo() {
        ApiService api = RetrofitClient.getInstance().create(ApiService.class);
        // A missing user_token falls back to the default "", which TextUtils.isEmpty treats like
        // an empty token: both take the signed-out call getNotLoginInformation.
        Observable<CarbonInformation> request = TextUtils.isEmpty(SpUtils.getString("user_token", ""))
                ? api.getNotLoginInformation() : api.getCarbonCoinHomeInfo();
        // The chosen call runs on the io scheduler and answers on the main thread, whichever of
        // the two it is.
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CarbonInformation>() {
                    @Override
                    public void accept(CarbonInformation info) {
                        // The view may have gone by the time the answer arrives, so it is checked
                        // before use.
                        if (getView() != null) {
                            getView().showCarbonInfo(info);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.log(TAG, "carbon info not loaded: " + throwable);
                        if (getView() != null) {
                            // null is the contract's sign that the summary could not be read.
                            getView().showCarbonInfo(null);
                        }
                    }
                });
    }
}
