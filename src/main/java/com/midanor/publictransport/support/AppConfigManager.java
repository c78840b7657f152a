package com.midanor.publictransport.support;

import com.midanor.publictransport.app.MyApplication;
import com.midanor.publictransport.bean.AppGlobalConfigInfo;
import com.midanor.publictransport.greendao.entity.AppGlobalConfigEntity;
import com.midanor.publictransport.greendao.gen.AppGlobalConfigEntityDao;
import com.midanor.publictransport.utils.LogUtils;
import com.torratix.dtcommon.net.retrofit.RetrofitClient;
import com.torratix.dtcommon.net.retrofit.cache.ApiService;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The local config module: the server's global config (one row per main type and sub type) kept in
 * the database, so screens read it without waiting for the server.
 */
public class AppConfigManager {

    private static final String TAG = "AppConfigManager";

    /**
     * Fetches the global config and replaces the stored rows with it. On an error the stored rows
     * stay.
     */
    public void refresh() {
        RetrofitClient.getInstance().create(ApiService.class).getGlobalConfig()
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<AppGlobalConfigInfo>() {
                    @Override
                    public void accept(AppGlobalConfigInfo info) {
                        save(info);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.log(TAG, "global config not refreshed: " + throwable);
                    }
                });
    }

    private void save(AppGlobalConfigInfo info) {
        List<AppGlobalConfigEntity> entities = new ArrayList<>();
        if (info.getItems() != null) {
            for (AppGlobalConfigInfo.ItemsBean item : info.getItems()) {
                entities.add(new AppGlobalConfigEntity(null, item.getMainType(), item.getSubType(), item.getConfig()));
            }
        }
        AppGlobalConfigEntityDao dao = MyApplication.getInstance().getDaoSession().getAppGlobalConfigEntityDao();
        dao.deleteAll();
        dao.insertInTx(entities);
    }

    /**
     * The stored entry of a main type (e.g. "custombus", "pay"); null when the server has none.
     */
    public AppGlobalConfigEntity getConfigEntity(String mainType) {
        return MyApplication.getInstance().getDaoSession().getAppGlobalConfigEntityDao().queryBuilder()
                .where(AppGlobalConfigEntityDao.Properties.MainType.eq(mainType))
                .limit(1).unique();
    }
}
