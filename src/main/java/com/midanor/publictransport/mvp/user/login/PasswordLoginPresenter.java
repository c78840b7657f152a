/*
 * Logs in with a mobile number and password in one request on an io thread. On success the
 * returned user is stored through UserManager even when the view has gone, then loading is hidden
 * and onLoginSuccess is called on the main thread. A failure hides loading and shows the error
 * text as a toast.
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
 * Logs in with a password; the user is then stored. A refusal is shown as a toast.
 */
public class PasswordLoginPresenter extends BasePresenter<PasswordLoginContract.PasswordLoginView> {

    public PasswordLoginPresenter(PasswordLoginContract.PasswordLoginView view) {
        attachView(view);
    }

    public void login(String mobile, String password) {
        getView().showLoading(true);
        // The number and password are sent as given, with no stripping or checks here, so callers
        // pass them ready to send.
        RetrofitClient.getInstance().create(ApiService.class).login(mobile, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((UserInfo info) -> {
                    UserManager.getInstance().saveUser(info.getItem());
                    if (getView() != null) {
                        getView().showLoading(false);
                        getView().onLoginSuccess();
                    }
                }, e -> {
                    if (getView() != null) {
                        getView().showLoading(false);
                        AppUtils.showToast(ApiException.messageOf(e));
                    }
                });
    }
}
