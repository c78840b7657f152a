package com.midanor.publictransport.mvp.c;

import com.google.gson.Gson;
import com.midanor.publictransport.app.MyApplication;
import com.midanor.publictransport.bean.NewMessageShowInfo;
import com.midanor.publictransport.bean.UnreadMessageInfo;
import com.midanor.publictransport.greendao.entity.LocalUnreadMessageEnity;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.utils.ApiException;
import com.midanor.publictransport.utils.LogUtils;
import com.torratix.dtcommon.bean.CommonResult;
import com.torratix.dtcommon.net.retrofit.RetrofitClient;
import com.torratix.dtcommon.net.retrofit.cache.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Message centre: the last answer of the unread-message query is kept in the database (row 1 of
 * LocalUnreadMessageEnity), so the rows show at once and are then refreshed from the server.
 */
public class NewMessagePresenter extends BasePresenter<MessageContract.View2> {

    private static final String TAG = "NewMessagePresenter";
    private static final long CACHE_ID = 1L;

    public NewMessagePresenter(MessageContract.View2 view) {
        attachView(view);
    }

    /**
     * Shows the stored rows; nothing stored shows the empty rows.
     */
    public void initData() {
        LocalUnreadMessageEnity cached = MyApplication.getInstance().getDaoSession()
                .getLocalUnreadMessageEnityDao().load(CACHE_ID);
        NewMessageShowInfo info = cached == null ? null
                : new Gson().fromJson(cached.getData(), NewMessageShowInfo.class);
        if (getView() != null) {
            getView().showMessageInfo(info);
        }
    }

    /**
     * Asks the server for the newest message of each type; on an error the rows stay as they are.
     */
    public void refreshMessages() {
        RetrofitClient.getInstance().create(ApiService.class).getUserUnreadMessage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UnreadMessageInfo>() {
                    @Override
                    public void accept(UnreadMessageInfo result) {
                        NewMessageShowInfo info = result.getItem();
                        if (info != null) {
                            MyApplication.getInstance().getDaoSession().getLocalUnreadMessageEnityDao()
                                    .insertOrReplace(new LocalUnreadMessageEnity(CACHE_ID, new Gson().toJson(info)));
                        }
                        if (getView() != null) {
                            getView().showMessageInfo(info);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.log(TAG, "messages not refreshed: " + throwable);
                    }
                });
    }

    /**
     * Checks the signed-in token with the server before the user's own messages open: a refused
     * token asks for a new login; a network failure does neither.
     */
    public void checkUnread() {
        if (getView() != null) {
            getView().showLoading(true);
        }
        RetrofitClient.getInstance().create(ApiService.class).checkTokenValid()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResult>() {
                    @Override
                    public void accept(CommonResult result) {
                        if (getView() != null) {
                            getView().showLoading(false);
                            getView().onUnreadChecked(true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.log(TAG, "token not checked: " + throwable);
                        if (getView() != null) {
                            getView().showLoading(false);
                            if (throwable instanceof ApiException) {
                                getView().onUnreadChecked(false);
                            }
                        }
                    }
                });
    }
}
