/*
 * Runs the about page's version check. checkVersion shows the loading state and sends the current
 * version name to the server on an IO thread, then handles the answer on the main thread. An
 * answer with an item goes to the view; an answer without one, or a failure, ends in a toast. The
 * view is read again from the weak reference in each callback, since the page may have been left
 * by then.
 */
package com.midanor.publictransport.mvp.about;

import com.midanor.publictransport.R;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.utils.ApiException;
import com.midanor.publictransport.utils.AppUtils;
import com.torratix.dtcommon.net.retrofit.RetrofitClient;
import com.torratix.dtcommon.net.retrofit.cache.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Asks the server for a version newer than this one; says so when there is none.
 */
public class AboutPresenter extends BasePresenter<AboutContract.View> {

    public AboutPresenter(AboutContract.View view) {
        attachView(view);
    }

    public void checkVersion(String versionName) {
        // Not null-checked: the view must still be attached when checkVersion is called.
        getView().showLoading(true);
        RetrofitClient.getInstance().create(ApiService.class).checkNewVersion(versionName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    if (getView() != null) {
                        getView().showLoading(false);
                        // A null item is the server's way of saying no newer version exists.
                        if (info.getItem() != null) {
                            getView().showVersion(info);
                        } else {
                            AppUtils.showToast(R.string.newest_version);
                        }
                    }
                }, e -> {
                    if (getView() != null) {
                        getView().showLoading(false);
                        AppUtils.showToast(ApiException.messageOf(e));
                    }
                });
    }
}
