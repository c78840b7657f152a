/*
 * Runs SMS-code login. sendSecurityCode asks the server to text a code to the number, and login
 * sends the number with that code. A successful login stores the returned user through UserManager
 * before the view hears of it. Each step shows loading while its request runs on an io thread and
 * hides it on the main thread. A failed send shows a toast, while a failed login goes to the
 * view's showError.
 */
package com.midanor.publictransport.mvp.user.login;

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
 * Sends the login code to a mobile number and logs in with it; the user is then stored.
 */
public class LoginPresenter extends BasePresenter<LoginContract.LoginView> {

    public LoginPresenter(LoginContract.LoginView view) {
        attachView(view);
    }

    public void sendSecurityCode(String mobile) {
        getView().showLoading(true);
        RetrofitClient.getInstance().create(ApiService.class).sendLoginVerifyCode(mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (getView() != null) {
                        getView().showLoading(false);
                        // The countdown starts only after the server confirms the send, so a
                        // failed send leaves it idle.
                        getView().startCountdown();
                    }
                }, e -> {
                    if (getView() != null) {
                        getView().showLoading(false);
                        AppUtils.showToast(ApiException.messageOf(e));
                    }
                });
    }

    public void login(String mobile, String code) {
        getView().showLoading(true);
        RetrofitClient.getInstance().create(ApiService.class).loginByVerifyCode(mobile, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((UserInfo info) -> {
                    // The user is stored even if the view has gone, so the login takes effect
                    // anyway.
                    UserManager.getInstance().saveUser(info.getItem());
                    if (getView() != null) {
                        getView().showLoading(false);
                        getView().onLoginSuccess();
                    }
                }, e -> {
                    if (getView() != null) {
                        getView().showLoading(false);
                        // The message goes to the view instead of a toast, so the login page
                        // decides how to show it.
                        getView().showError(ApiException.messageOf(e));
                    }
                });
    }
}
