/*
 * Handles the second step of moving an account to a new mobile number. sendSecurityCode has the
 * server text a code to the new number. bindNewPhone then sends both numbers, the old number's
 * code and the new number's code, so the old code from the first step has to be carried into this
 * screen. Both calls pass numbers through AppUtils.stripSeparators, and each result comes back on
 * the main thread with loading hidden first.
 */
package com.midanor.publictransport.mvp.user.bindphone;

import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.utils.ApiException;
import com.midanor.publictransport.utils.AppUtils;
import com.torratix.dtcommon.net.retrofit.RetrofitClient;
import com.torratix.dtcommon.net.retrofit.cache.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Sends a code to the new number and rebinds the account to it with both codes.
 */
public class BindNewPhonePresenter extends BasePresenter<BindNewPhoneContract.BindNewPhoneView> {

    public BindNewPhonePresenter(BindNewPhoneContract.BindNewPhoneView view) {
        attachView(view);
    }

    public void sendSecurityCode(String newMobile) {
        getView().showLoading(true);
        RetrofitClient.getInstance().create(ApiService.class)
                .sendBindMobileSecurityCodeToNew(AppUtils.stripSeparators(newMobile))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (getView() != null) {
                        getView().showLoading(false);
                        getView().startCountdown();
                    }
                }, e -> {
                    if (getView() != null) {
                        getView().showLoading(false);
                        AppUtils.showToast(ApiException.messageOf(e));
                    }
                });
    }

    public void bindNewPhone(String newMobile, String oldMobile, String oldSecurityCode, String newSecurityCode) {
        getView().showLoading(true);
        // The order is new number, old number, old code, new code, as rebindMobile takes them. The
        // new number is stripped the same way as in sendSecurityCode, so it matches the number the
        // code was sent to.
        RetrofitClient.getInstance().create(ApiService.class)
                .rebindMobile(AppUtils.stripSeparators(newMobile), AppUtils.stripSeparators(oldMobile),
                        oldSecurityCode, newSecurityCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    if (getView() != null) {
                        getView().showLoading(false);
                        getView().onBindSuccess();
                    }
                }, e -> {
                    if (getView() != null) {
                        getView().showLoading(false);
                        AppUtils.showToast(ApiException.messageOf(e));
                    }
                });
    }
}
