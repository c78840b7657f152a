/*
 * Keeps the reminder type in step between the server and local storage under "remind_type".
 * loadRemindType fetches the server's setting and copies it locally before telling the view.
 * saveRemindType sends a new type and stores the same value locally only once the server accepts
 * it. Both requests run on an io thread and report on the main thread, and a failure leaves the
 * stored value as it was and shows the error as a toast.
 */
package com.midanor.publictransport.mvp.setting.system;

import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.utils.ApiException;
import com.midanor.publictransport.utils.AppUtils;
import com.midanor.publictransport.utils.SpUtils;
import com.torratix.dtcommon.net.retrofit.RetrofitClient;
import com.torratix.dtcommon.net.retrofit.cache.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Reads and saves the reminder type on the server and keeps it under "remind_type".
 */
public class SystemSettingPresenter extends BasePresenter<SystemSettingContract.SystemSettingView> {

    public SystemSettingPresenter(SystemSettingContract.SystemSettingView view) {
        attachView(view);
    }

    public void loadRemindType() {
        RetrofitClient.getInstance().create(ApiService.class).getSetting()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    // A reply without an item keeps whatever type was stored before, yet the view
                    // is still told that the restore finished.
                    if (info.getItem() != null) {
                        SpUtils.putInt("remind_type", info.getItem().getRemindType());
                    }
                    if (getView() != null) {
                        getView().onRemindTypeRestored();
                    }
                }, e -> {
                    if (getView() != null) {
                        AppUtils.showToast(ApiException.messageOf(e));
                    }
                });
    }

    public void saveRemindType(int type) {
        getView().showLoading(true);
        RetrofitClient.getInstance().create(ApiService.class).updateSetting(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    // The argument is stored, not a value from the reply, so local storage holds
                    // exactly the type that was sent.
                    SpUtils.putInt("remind_type", type);
                    if (getView() != null) {
                        getView().showLoading(false);
                        getView().updateRemindType();
                    }
                }, e -> {
                    if (getView() != null) {
                        getView().showLoading(false);
                        AppUtils.showToast(ApiException.messageOf(e));
                    }
                });
    }
}
