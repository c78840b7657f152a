/*
 * Handles the first step of a phone change: proving that the user holds the account's current
 * number. getSecurityCode asks the server to text a code to the old number. verifySecurityCode
 * sends that number with the entered code, and only when the request succeeds is the view told to
 * go on through saveNewPhone. Unlike the next step, the number is sent exactly as given, without
 * stripping separators.
 */
package com.midanor.publictransport.mvp.user.changephone;

import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.utils.ApiException;
import com.midanor.publictransport.utils.AppUtils;
import com.torratix.dtcommon.net.retrofit.RetrofitClient;
import com.torratix.dtcommon.net.retrofit.cache.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Sends a code to the account's current number and checks it.
 */
public class ChangePhonePresenter extends BasePresenter<ChangePhoneContract.ChangePhoneView> {

    public ChangePhonePresenter(ChangePhoneContract.ChangePhoneView view) {
        attachView(view);
    }

    public void getSecurityCode(String oldMobile) {
        getView().showLoading(true);
        RetrofitClient.getInstance().create(ApiService.class).sendBindMobileSecurityCodeToOld(oldMobile)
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

    public void verifySecurityCode(String oldMobile, String code) {
        getView().showLoading(true);
        // Only the success path calls saveNewPhone; a failed request shows a toast and leaves the
        // view on this step.
        RetrofitClient.getInstance().create(ApiService.class).verifyOldMobileSecurityCode(oldMobile, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (getView() != null) {
                        getView().showLoading(false);
                        getView().saveNewPhone();
                    }
                }, e -> {
                    if (getView() != null) {
                        getView().showLoading(false);
                        AppUtils.showToast(ApiException.messageOf(e));
                    }
                });
    }
}
