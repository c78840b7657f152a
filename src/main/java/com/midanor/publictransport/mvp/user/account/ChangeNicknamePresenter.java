/*
 * Sends a new nickname to the server as a one-field profile update and tells the view how it went.
 * The request runs on an io thread and answers on the main thread. Success only hides loading and
 * calls onSaveSuccess, leaving any local copy to the view, while a failure hides loading and shows
 * the error message as a toast.
 */
package com.midanor.publictransport.mvp.user.account;

import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.utils.ApiException;
import com.midanor.publictransport.utils.AppUtils;
import com.torratix.dtcommon.net.retrofit.RetrofitClient;
import com.torratix.dtcommon.net.retrofit.cache.ApiService;

import java.util.Collections;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Saves the nickname on the server; the screen stores it locally once saved.
 */
public class ChangeNicknamePresenter extends BasePresenter<ChangeNicknameContract.View> {

    public ChangeNicknamePresenter(ChangeNicknameContract.View view) {
        attachView(view);
    }

    public void changeNickname(String nickname) {
        getView().setLoading(true);
        // The map holds only the "nickname" key, so no other profile field is sent with this
        // request.
        RetrofitClient.getInstance().create(ApiService.class)
                .modifyUserInfo(Collections.singletonMap("nickname", nickname))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    if (getView() != null) {
                        getView().setLoading(false);
                        getView().onSaveSuccess();
                    }
                }, e -> {
                    if (getView() != null) {
                        getView().setLoading(false);
                        AppUtils.showToast(ApiException.messageOf(e));
                    }
                });
    }
}
