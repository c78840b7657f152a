/*
 * Requests user info for the user id kept in preferences, using the io scheduler, and delivers the
 * answer on the main thread. onSubscribe, onNext and onComplete have empty bodies, so the
 * CommonResult is not used here. Any error handling comes from CallbackObserver.
 */
package com.torratix.dtcommon.manager2;

import com.torratix.dtcommon.bean.CommonResult;
import com.torratix.dtcommon.base.CallbackObserver;
import com.torratix.dtcommon.net.retrofit.RetrofitClient;
import com.torratix.dtcommon.net.retrofit.cache.UserService;
import com.torratix.dtcommon.utils.SpUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class UserInfoFetcher {

    public void fetchUserInfo() {
        // The stored int id is sent as a string; with no stored id the request carries "0".
        RetrofitClient.getInstance().create(UserService.class)
                .getUserInfo(String.valueOf(SpUtils.getInt("user_id", 0)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackObserver<CommonResult>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull CommonResult commonResult) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
