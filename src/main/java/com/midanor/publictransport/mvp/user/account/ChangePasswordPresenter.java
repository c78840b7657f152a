/*
 * Runs a two-step password reset by SMS. getSecurityCode asks the server to send a code to the
 * phone, and resetPassword then sends the phone, the new password and that code. Each request
 * shows loading first and hides it when the answer arrives on the main thread. On success the
 * returned user is stored through UserManager, which signs the user in, and the view finishes the
 * flow; a failure shows a toast and leaves the stored user unchanged.
 */
package com.midanor.publictransport.mvp.user.account;

import com.midanor.publictransport.bean.UserInfo;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.utils.ApiException;
import com.midanor.publictransport.utils.AppUtils;
import com.midanor.publictransport.utils.UserManager;
import com.torratix.dtcommon.net.retrofit.RetrofitClient;
import com.torratix.dtcommon.net.retrofit.cache.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Sends the reset code and sets the new password; the server signs the user in with it.
 */
public class ChangePasswordPresenter extends BasePresenter<ChangePasswordContract.View> {

    public ChangePasswordPresenter(ChangePasswordContract.View view) {
        attachView(view);
    }

    public void getSecurityCode(String phone) {
        getView().setLoading(true);
        RetrofitClient.getInstance().create(ApiService.class).sendResetPasswordSecurityCode(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (getView() != null) {
                        getView().setLoading(false);
                        // The countdown starts only after the server confirms the send, so a
                        // failed request never starts it.
                        getView().startCountdown();
                    }
                }, e -> {
                    if (getView() != null) {
                        getView().setLoading(false);
                        AppUtils.showToast(ApiException.messageOf(e));
                    }
                });
    }

    public void resetPassword(String phone, String password, String code) {
        getView().setLoading(true);
        RetrofitClient.getInstance().create(ApiService.class).resetPassword(phone, password, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((UserInfo info) -> {
                    // The user is stored even when the view has gone, so a reset that finishes
                    // after the screen closed still signs the user in.
                    UserManager.getInstance().saveUser(info.getItem());
                    if (getView() != null) {
                        getView().setLoading(false);
                        getView().finishLoginFlow();
                    }
                }, e -> {
                    if (getView() != null) {
                        getView().setLoading(false);
                        AppUtils.showToast(ApiException.messageOf(e));
                    }
                });
    }
}
