/*
 * Loads the messages of one type from the server page by page and hands each page to the view as a
 * HandleMessageInfo. loadInformationType first shows the stored JSON of the type as a first page.
 * requestInformationList then fetches from the network, and each request that is not a load-more
 * overwrites that stored JSON. Each of the three known types has its own entity table with a
 * single row, and any other type is neither read nor stored. markAsRead only reports to the
 * server.
 */
package com.midanor.publictransport.mvp.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.midanor.publictransport.app.MyApplication;
import com.midanor.publictransport.bean.HandleMessageInfo;
import com.midanor.publictransport.bean.InformationInfo;
import com.midanor.publictransport.bean.NewMessageType;
import com.midanor.publictransport.greendao.entity.ActivityMessageEntity;
import com.midanor.publictransport.greendao.entity.SystemMessageEntity;
import com.midanor.publictransport.greendao.entity.UserMessageEntity;
import com.midanor.publictransport.greendao.gen.DaoSession;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.utils.LogUtils;
import com.torratix.dtcommon.bean.CommonResult;
import com.torratix.dtcommon.net.retrofit.RetrofitClient;
import com.torratix.dtcommon.net.retrofit.cache.ApiService;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Messages of one type, page by page. The first page of the system, activity and user messages is
 * kept in the database (row 1 of their entity), so the list shows at once when it opens.
 */
public class InformationPresenter extends BasePresenter<InformationContract.View> {

    private static final String TAG = "InformationPresenter";
    /**
     * Each type keeps a single row, so saving replaces it under this key instead of adding rows.
     */
    private static final long CACHE_ID = 1L;

    public InformationPresenter(InformationContract.View view) {
        attachView(view);
    }

    /**
     * Shows the stored first page of the type, if there is one.
     */
    public void loadInformationType(String type) {
        String json = readCache(type);
        // An unknown type, a missing row or empty data gives nothing to show, and without a view
        // nothing can be shown; in both cases the list stays as the view has it.
        if (TextUtils.isEmpty(json) || getView() == null) {
            return;
        }
        // The stored page is passed with loadMore false, so the view replaces its list with it,
        // just as it would with a fresh first page.
        getView().showList(toPage(new Gson().fromJson(json, InformationInfo.class), false));
    }

    /**
     * Asks for one page (from 1); the first page also replaces the stored one.
     */
    public void requestInformationList(int page, int pageSize, final String type, final boolean isLoadMore) {
        RetrofitClient.getInstance().create(ApiService.class).getUserMessage(type, page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<InformationInfo>() {
                    @Override
                    public void accept(InformationInfo info) {
                        // Only a refresh is stored, so the cached row holds the page the latest
                        // refresh got; appended pages never reach the database.
                        if (!isLoadMore) {
                            saveCache(type, new Gson().toJson(info));
                        }
                        // The cache is written before this check, so a refresh that returns after
                        // the screen is gone still updates the stored page.
                        if (getView() != null) {
                            getView().showList(toPage(info, isLoadMore));
                            getView().onRequestFinished(isLoadMore);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.log(TAG, "messages of type " + type + " not loaded: " + throwable);
                        // On failure, a stored page already shown stays; the view ends its refresh
                        // or load-more indicator and then rechecks whether to show the empty
                        // state.
                        if (getView() != null) {
                            getView().onRequestError(isLoadMore);
                            getView().updateStateView();
                        }
                    }
                });
    }

    /**
     * Tells the server the message was read, so its type loses the unread point.
     */
    public void markAsRead(int id) {
        // The answer is ignored and nothing reaches the view; a failure is only logged.
        RetrofitClient.getInstance().create(ApiService.class).updateUserMessageStatus(id)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<CommonResult>() {
                    @Override
                    public void accept(CommonResult result) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.log(TAG, "read mark not sent: " + throwable);
                    }
                });
    }

    /**
     * Copies the items into a new list and turns a null item list into an empty one, so lists is
     * never null. For example, 3 items with total 40 and isLoadMore true give a page of those 3
     * for the view to append.
     */
    private HandleMessageInfo toPage(InformationInfo info, boolean isLoadMore) {
        HandleMessageInfo page = new HandleMessageInfo();
        page.setLists(info.getItems() == null ? new ArrayList<InformationInfo.ItemsBean>()
                : new ArrayList<>(info.getItems()));
        page.setTotal(info.getTotal());
        page.setLoadMore(isLoadMore);
        return page;
    }

    /**
     * Returns the stored JSON of the type, or null when the type is not one of the three or its
     * row was never saved.
     */
    private String readCache(String type) {
        DaoSession session = MyApplication.getInstance().getDaoSession();
        if (NewMessageType.SYSTEM_MESSAGE.equals(type)) {
            SystemMessageEntity entity = session.getSystemMessageEntityDao().load(CACHE_ID);
            return entity == null ? null : entity.getData();
        } else if (NewMessageType.ACTIVITY_MESSAGE.equals(type)) {
            ActivityMessageEntity entity = session.getActivityMessageEntityDao().load(CACHE_ID);
            return entity == null ? null : entity.getData();
        } else if (NewMessageType.USER_MESSAGE.equals(type)) {
            UserMessageEntity entity = session.getUserMessageEntityDao().load(CACHE_ID);
            return entity == null ? null : entity.getData();
        }
        return null;
    }

    /**
     * insertOrReplace on the fixed id overwrites the type's previous page; other types are dropped
     * without error.
     */
    private void saveCache(String type, String json) {
        DaoSession session = MyApplication.getInstance().getDaoSession();
        if (NewMessageType.SYSTEM_MESSAGE.equals(type)) {
            session.getSystemMessageEntityDao().insertOrReplace(new SystemMessageEntity(CACHE_ID, json));
        } else if (NewMessageType.ACTIVITY_MESSAGE.equals(type)) {
            session.getActivityMessageEntityDao().insertOrReplace(new ActivityMessageEntity(CACHE_ID, json));
        } else if (NewMessageType.USER_MESSAGE.equals(type)) {
            session.getUserMessageEntityDao().insertOrReplace(new UserMessageEntity(CACHE_ID, json));
        }
    }
}
