/*
 * Fetches the app's global configuration from the server and stores it in a local greenDAO table,
 * one row per main type. fetchGlobalConfig runs the request on an IO thread and calls
 * saveGlobalConfig there, before the result moves to the main thread, so the database work stays
 * off the UI thread. saveGlobalConfig clears the table, scans the response items into
 * subType/config pairs per type and writes each pair through upsertEntity. saveCardHolder then
 * does the same for the card-holder type. queryLatestByMainType is the read side that returns a
 * stored row for a type.
 */
package com.torratix.dtcommon.manager2;

import com.midanor.publictransport.app.MyApplication;
import com.midanor.publictransport.bean.AppGlobalConfigInfo;
import com.midanor.publictransport.greendao.entity.AppGlobalConfigEntity;
import com.midanor.publictransport.greendao.gen.AppGlobalConfigEntityDao;
import com.torratix.dtcommon.net.retrofit.RetrofitClient;
import com.torratix.dtcommon.net.retrofit.cache.ApiService;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 获取app全局配置数据
 */
public class AppGlobalConfigManager {


    /**
     * Values compared with each item's getMainType() using String.equals, so the match is exact
     * and case-sensitive.
     */
    public static final String MAIN_TYPE_PAY = "pay";//支付
    public static final String MAIN_TYPE_CUSTOM_BUS = "custombus";//定制公交
    public static final String MAIN_TYPE_TOKEN_WHITE_LIST = "tokenWhiteList";//白名单配置
    public static final String MAIN_TYPE_SHARE = "share";//分享
    public static final String MAIN_TYPE_SUBWAY = "subway";//地铁
    public static final String MAIN_TYPE_SUBWAY_H5 = "subwayh5";//地铁h5
    public static final String MAIN_TYPE_H5 = "h5";//h5 地址配置
    public static final String MAIN_TYPE_SCHEMA = "schema";//schema配置
    public static final String MAIN_TYPE_URLS = "urls";//地址配置
    public static final String MAIN_TYPE_UM_SHARE = "um_share";
    public static final String MAIN_TYPE_BUS_PROPERTY = "busProperty";//车辆属性
    public static final String MAIN_TYPE_BIKE = "bike";//单车
    public static final String MAIN_TYPE_ALIPAY_INSIDE_HOME = "alipayinside_home";//支付宝内部首页
    public static final String MAIN_TYPE_ALIPAY_INSIDE_ROUTE = "alipayinside_route";//支付宝内部线路
    public static final String MAIN_TYPE_ALIPAY_INSIDE_COMMON_PROBLEM = "alipayinside_common_problem";//支付宝内部常见问题

    /**
     * The card-holder type is written by saveCardHolder, after all the other types, from the same
     * item list.
     */
    public static final String MAIN_TYPE_CARD_HOLDER = "cardHolder";//乘车码
    public static final String MAIN_TYPE_CARD_HOLDER_URL = "cardHolderUrl";

    /**
     * 获取app全局配置数据
     */
    public void fetchGlobalConfig() {
        // Saving happens in doOnNext, which runs on the io() scheduler because it sits before
        // observeOn. Moving it after observeOn would put the database writes on the main thread.
        RetrofitClient.getInstance().create(ApiService.class).getGlobalConfig()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnNext(new Consumer<AppGlobalConfigInfo>() {
                    @Override
                    public void accept(@NonNull AppGlobalConfigInfo appGlobalConfigInfo) throws Exception {
                        saveGlobalConfig(appGlobalConfigInfo);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AppGlobalConfigInfo>() {
                    // All subscriber callbacks are empty; the stored table is the only output. If
                    // the request fails, doOnNext never runs, so the rows saved earlier stay as
                    // they were.
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull AppGlobalConfigInfo appGlobalConfigInfo) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 保存全局配置到数据库
     */
    public void saveGlobalConfig(AppGlobalConfigInfo globalConfigInfo) {

        // A null response returns before deleteAll, which leaves the stored config untouched.
        if (null == globalConfigInfo) {
            return;
        }

        List<AppGlobalConfigInfo.ItemsBean> items = globalConfigInfo.getItems();
        AppGlobalConfigEntityDao appGlobalConfigEntityDao = MyApplication.getInstance()
                .getDaoSession().getAppGlobalConfigEntityDao();
        // Clearing the whole table first means it afterwards holds only the rows written below by
        // this method and saveCardHolder.
        appGlobalConfigEntityDao.deleteAll();

        // queryByMainType calls greenDAO's unique(), which returns null when no row matches and
        // throws when more than one row matches.
        AppGlobalConfigEntity payConfigEntity = queryByMainType(appGlobalConfigEntityDao, MAIN_TYPE_PAY);
        AppGlobalConfigEntity customBusConfigEntity = queryByMainType(appGlobalConfigEntityDao, MAIN_TYPE_CUSTOM_BUS);
        AppGlobalConfigEntity tokenWhiteListConfigEntity = queryByMainType(appGlobalConfigEntityDao, MAIN_TYPE_TOKEN_WHITE_LIST);
        AppGlobalConfigEntity shareConfigEntity = queryByMainType(appGlobalConfigEntityDao, MAIN_TYPE_SHARE);
        AppGlobalConfigEntity busPropertyEntity = queryByMainType(appGlobalConfigEntityDao, MAIN_TYPE_BUS_PROPERTY);
        AppGlobalConfigEntity bikeConfigEntity = queryByMainType(appGlobalConfigEntityDao, MAIN_TYPE_BIKE);
        AppGlobalConfigEntity alipayinside_homeEntity = queryByMainType(appGlobalConfigEntityDao, MAIN_TYPE_ALIPAY_INSIDE_HOME);
        AppGlobalConfigEntity alipayinside_routeEntity = queryByMainType(appGlobalConfigEntityDao, MAIN_TYPE_ALIPAY_INSIDE_ROUTE);
        AppGlobalConfigEntity alipayinside_common_problemEntity = queryByMainType(appGlobalConfigEntityDao, MAIN_TYPE_ALIPAY_INSIDE_COMMON_PROBLEM);
        AppGlobalConfigEntity subwayh5ConfigEntity = queryByMainType(appGlobalConfigEntityDao, MAIN_TYPE_SUBWAY_H5);
        //pay支付
        String paySubType = "";
        // The defaults are empty strings, so a type missing from the response is still stored, as
        // a row with empty subType and config.
        String payConfig = "";
        //定制公交
        String subtype = "";
        String config = "";
        //白名单
        String whiteListSubType = "";
        String whiteListConfig = "";

        String shareSubType = "";
        String shareConfig = "";

        String busPropertySubType = "";
        String busPropertyConfig = "";

        String bikeSubType = "";
        String bikeConfig = "";

        String alipayinside_homeSubType = "";
        String alipayinside_homeConfig = "";

        String alipayinside_routeSubType = "";
        String alipayinside_routeConfig = "";

        String alipayinside_common_problemSubType = "";
        String alipayinside_common_problemConfig = "";

        //地铁
        String subwaySubType = "";
        String subwayConfig = "";

        // A null item list skips the scan, and every type is then written with its empty defaults.
        if (null != items) {

            // When several items share a main type, later items overwrite earlier ones. For
            // example, two "pay" items with configs "a" then "b" store "b".
            for (AppGlobalConfigInfo.ItemsBean item : items) {
                // Null entries in the list are skipped instead of causing a NullPointerException
                // on getMainType().
                if (null == item) {
                    continue;
                }

                // Values are copied exactly as returned, so a null subType or config from the
                // server replaces the empty default with null.
                String mainType = item.getMainType();
                if (MAIN_TYPE_PAY.equals(mainType)) {
                    paySubType = item.getSubType();
                    payConfig = item.getConfig();

                } else if (MAIN_TYPE_CUSTOM_BUS.equals(mainType)) {
                    subtype = item.getSubType();
                    config = item.getConfig();

                } else if (MAIN_TYPE_TOKEN_WHITE_LIST.equals(mainType)) {
                    whiteListSubType = item.getSubType();
                    whiteListConfig = item.getConfig();

                } else if (MAIN_TYPE_SHARE.equals(mainType)) {
                    shareSubType = item.getSubType();
                    shareConfig = item.getConfig();
                } else if (MAIN_TYPE_BUS_PROPERTY.equals(mainType)) {
                    busPropertySubType = item.getSubType();
                    busPropertyConfig = item.getConfig();
                } else if (MAIN_TYPE_BIKE.equals(mainType)) {
                    bikeSubType = item.getSubType();
                    bikeConfig = item.getConfig();
                } else if (MAIN_TYPE_ALIPAY_INSIDE_HOME.equals(mainType)) {
                    alipayinside_homeSubType = item.getSubType();
                    alipayinside_homeConfig = item.getConfig();
                } else if (MAIN_TYPE_ALIPAY_INSIDE_ROUTE.equals(mainType)) {
                    alipayinside_routeSubType = item.getSubType();
                    alipayinside_routeConfig = item.getConfig();
                } else if (MAIN_TYPE_ALIPAY_INSIDE_COMMON_PROBLEM.equals(mainType)) {
                    alipayinside_common_problemSubType = item.getSubType();
                    alipayinside_common_problemConfig = item.getConfig();
                } else if (MAIN_TYPE_SUBWAY.equals(mainType)) {
                    subwaySubType = item.getSubType();
                    subwayConfig = item.getConfig();
                }
            }

        }

        //pay支付
        //如果配置不存在，则新建一份
        upsertEntity(appGlobalConfigEntityDao, payConfigEntity, MAIN_TYPE_PAY, payConfig, paySubType);

        //定制公交
        //如果配置不存在，则新建一份
        upsertEntity(appGlobalConfigEntityDao, customBusConfigEntity, MAIN_TYPE_CUSTOM_BUS, config, subtype);

        //白名单
        //如果配置不存在，则新建一份
        upsertEntity(appGlobalConfigEntityDao, tokenWhiteListConfigEntity, MAIN_TYPE_TOKEN_WHITE_LIST, whiteListConfig, whiteListSubType);

        //分享
        upsertEntity(appGlobalConfigEntityDao, shareConfigEntity, MAIN_TYPE_SHARE, shareConfig, shareSubType);

        //busProperty车辆属性
        upsertEntity(appGlobalConfigEntityDao, busPropertyEntity, MAIN_TYPE_BUS_PROPERTY, busPropertyConfig, busPropertySubType);

        //bike单车
        upsertEntity(appGlobalConfigEntityDao, busPropertyEntity, MAIN_TYPE_BIKE, bikeConfig, bikeSubType);

        //支付宝内部首页
        upsertEntity(appGlobalConfigEntityDao, alipayinside_homeEntity, MAIN_TYPE_ALIPAY_INSIDE_HOME, alipayinside_homeConfig, alipayinside_homeSubType);
        //支付宝内部线路
        upsertEntity(appGlobalConfigEntityDao, alipayinside_routeEntity, MAIN_TYPE_ALIPAY_INSIDE_ROUTE, alipayinside_routeConfig, alipayinside_routeSubType);
        //高频问题
        upsertEntity(appGlobalConfigEntityDao, alipayinside_common_problemEntity, MAIN_TYPE_ALIPAY_INSIDE_COMMON_PROBLEM, alipayinside_common_problemConfig, alipayinside_common_problemSubType);

        //地铁
        upsertEntity(appGlobalConfigEntityDao, alipayinside_common_problemEntity, MAIN_TYPE_SUBWAY, subwayConfig, subwaySubType);

        // Runs after every other type has been written and scans the item list a second time,
        // looking only for card-holder entries.
        saveCardHolder(appGlobalConfigEntityDao, items);

    }

    //乘车码
    private void saveCardHolder(AppGlobalConfigEntityDao appGlobalConfigEntityDao, List<AppGlobalConfigInfo.ItemsBean> items) {
        //乘车码
        AppGlobalConfigEntity cardHolderEntity = queryByMainType(appGlobalConfigEntityDao, MAIN_TYPE_CARD_HOLDER);

        // Uses the same empty defaults and the same rule that the last matching item wins as
        // saveGlobalConfig.
        String subtype1 = "";
        String config1 = "";

        if (null != items) {

            for (AppGlobalConfigInfo.ItemsBean item : items) {
                if (null == item) {
                    continue;
                }

                String mainType = item.getMainType();
                if (MAIN_TYPE_CARD_HOLDER.equals(mainType)) {
                    subtype1 = item.getSubType();
                    config1 = item.getConfig();
                }
            }
        }

        //乘车码
        upsertEntity(appGlobalConfigEntityDao, cardHolderEntity, MAIN_TYPE_CARD_HOLDER, config1, subtype1);
    }

    /**
     * With no existing entity it inserts a new row. Otherwise it overwrites the given entity's
     * main type, subType and config and calls update on it. The mainType argument replaces
     * whatever the entity held before.
     */
    private void upsertEntity(AppGlobalConfigEntityDao appGlobalConfigEntityDao, AppGlobalConfigEntity configEntity, String mainType, String config, String subtype) {
        if (null == configEntity) {
            configEntity = new AppGlobalConfigEntity();
            configEntity.setMainType(mainType);
            configEntity.setSubType(subtype);
            configEntity.setConfig(config);

            appGlobalConfigEntityDao.insert(configEntity);
        } else {
            configEntity.setMainType(mainType);
            configEntity.setSubType(subtype);
            configEntity.setConfig(config);

            appGlobalConfigEntityDao.update(configEntity);
        }
    }

    //根据mainType获取最后一条记录
    public AppGlobalConfigEntity queryLatestByMainType(String mainType) {
        // Gets its own DAO from the application's DaoSession, so it does not depend on a save
        // running first. Before any save, or for an unknown type, it returns null.
        AppGlobalConfigEntityDao appGlobalConfigEntityDao = MyApplication.getInstance()
                .getDaoSession().getAppGlobalConfigEntityDao();
        QueryBuilder<AppGlobalConfigEntity> queryBuilder = appGlobalConfigEntityDao.queryBuilder();
        queryBuilder.where(AppGlobalConfigEntityDao.Properties.MainType.eq(mainType));
        List<AppGlobalConfigEntity> list = queryBuilder.build().list();
        // Returns the last row of the result list and, unlike queryByMainType, tolerates several
        // rows for one type. The query sets no ordering, so "last" means the last row in the order
        // the database returns them.
        if (null != list && !list.isEmpty()) {
            return list.get(list.size() - 1);
        }
        return null;
    }

    /**
     * Used only on the save path, with the caller's DAO. Its unique() result means at most one row
     * per main type is expected.
     */
    private AppGlobalConfigEntity queryByMainType(AppGlobalConfigEntityDao appGlobalConfigEntityDao, String mainType) {
        QueryBuilder<AppGlobalConfigEntity> queryBuilder = appGlobalConfigEntityDao.queryBuilder();
        queryBuilder.where(AppGlobalConfigEntityDao.Properties.MainType.eq(mainType));
        AppGlobalConfigEntity configEntity = queryBuilder.build().unique();
        return configEntity;
    }

}
