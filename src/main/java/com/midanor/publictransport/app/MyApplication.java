/*
 * Sets up process-wide services at startup and keeps state that other code reaches through static
 * getters: the application context, the singleton instance and one database session. onCreate runs
 * its initialisers in a fixed order: library setup, push registration, the database, local config,
 * sharing, views, the router and then config. The database is opened early, so any later step can
 * already call getDaoSession. The class also keeps three lists of live activities keyed by
 * ActivityStack, so a group of screens can be finished together, and it empties the city-specific
 * tables when the city changes.
 */
package com.midanor.publictransport.app;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.midanor.publictransport.BuildConfig;
import com.midanor.publictransport.support.AppInitializer;
import com.midanor.publictransport.config.ConfigInitializer;
import com.midanor.publictransport.bean.ActivityStack;
import com.midanor.publictransport.greendao.DbOpenHelper;
import com.midanor.publictransport.greendao.gen.DaoMaster;
import com.midanor.publictransport.greendao.gen.DaoSession;
import com.midanor.publictransport.manager.CustomUmengMessageHandler;
import com.midanor.publictransport.manager.LocationManager;
import com.midanor.publictransport.utils.AppConfig;
import com.midanor.publictransport.utils.AppUtils;
import com.midanor.publictransport.utils.SpUtils;
import com.midanor.publictransport.view.ViewInitializer;
import com.midanor.socialshare.ShareChannelProvider;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.torratix.dtcommon.manager.AppManager;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

public class MyApplication extends MultiDexApplication {

    private static final String TAG = "Init";

    /**
     * Each list holds the activities registered under one ActivityStack key, in registration
     * order; getTopActivity reads the last entry of appActivities.
     */
    private ArrayList<Activity> appActivities = new ArrayList<>();
    private ArrayList<Activity> loginActivities = new ArrayList<>();
    private ArrayList<Activity> orderActivities = new ArrayList<>();

    private DaoSession daoSession;
    /**
     * Assigned in onCreate, so getInstance returns null until the framework has created the
     * application.
     */
    private static MyApplication instance;
    private PushAgent pushAgent;

    @Override
    public void onCreate() {
        super.onCreate();

        // Both static fields are assigned before any initialiser runs, so getAppContext and
        // getInstance already work inside the init calls below.
        appContext = getApplicationContext();
        instance = this;
        AppManager.init(BuildConfig.FLAVOR, BuildConfig.VERSION_NAME, BuildConfig.BUILD_DATE, BuildConfig.DEBUG);

        // 日志库
        Logger.init("PublicTransport").logLevel(LogLevel.NONE);
        // 数据库，点聚合推送平台
        initPush();
        // The database file name depends on LocationManager's current city; see initDatabase.
        initDatabase();
        initAppConfig();
        initShare();
        ViewInitializer.init(this);
        initRouter();

        initConfig();
    }

    private void initConfig() {
        ConfigInitializer.init();
    }

    private void initPush() {
        pushAgent = PushAgent.getInstance(this);
        pushAgent.setResourcePackageName("com.midanor.publictransport");
        pushAgent.setDebugMode(false);
        CustomUmengMessageHandler customUmengMessageHandler = new CustomUmengMessageHandler();
        pushAgent.setMessageHandler(customUmengMessageHandler);
        // The registration result arrives through this callback. Only a non-empty token is stored
        // under "deviceId", so an empty token leaves any previously stored value in place.
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                if (!TextUtils.isEmpty(deviceToken)) {
                    SpUtils.put("deviceId", deviceToken);
                }
            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });
    }

    private void initRouter() {
        ARouter.init(this);
    }

    /**
     * Static and set in onCreate; it holds the application context rather than an activity, so
     * keeping it for the process lifetime does not pin a screen.
     */
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * 初始化本地配置模块
     */
    private void initAppConfig() {
        AppInitializer.init();
    }

    // 初始化第三方的分享渠道
    private void initShare() {
        ShareChannelProvider shareChannel = new ShareChannelProvider();
        shareChannel.init(this, AppUtils.getShareAppKey(), AppUtils.getShareAppSecret());
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public void initDatabase() {

        AppConfig.getInstance().debugMode = true;
        AppConfig.getInstance().initialized = true;

        String dbName;
        // The default city uses the plain name. Any other city has its prefix put directly in
        // front with no separator: prefix "sz" gives "szpublictransport-db". Each city therefore
        // keeps its own database file.
        if (LocationManager.getInstance().isDefault()) {
            dbName = "publictransport-db";
        } else {
            dbName = LocationManager.getInstance().getPrefix() + "publictransport-db";
        }
        DbOpenHelper dbOpenHelper = new DbOpenHelper(this, dbName, null);
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        // Calling initDatabase again replaces the session that getDaoSession returns. References
        // taken earlier keep pointing at the old session.
        daoSession = daoMaster.newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * A null activity is ignored. Adding the same activity twice stores it twice, and
     * removeActivity takes out only the first occurrence, as ArrayList.remove(Object) does.
     */
    public void addActivity(ActivityStack stackKey, Activity activity) {
        if (activity == null) {
            return;
        }
        // Switching on a null stackKey throws NullPointerException, and so do the switches in the
        // two methods below.
        switch (stackKey) {
            case APP_ACTIVITY:
                appActivities.add(activity);
                break;
            case LOGIN_ACTIVITY:
                loginActivities.add(activity);
                break;
            case ORDER_ACTIVITY:
                orderActivities.add(activity);
                break;
        }
    }

    public void removeActivity(ActivityStack stackKey, Activity activity) {
        if (activity == null) {
            return;
        }
        switch (stackKey) {
            case APP_ACTIVITY:
                appActivities.remove(activity);
                break;
            case LOGIN_ACTIVITY:
                loginActivities.remove(activity);
                break;
            case ORDER_ACTIVITY:
                orderActivities.remove(activity);
                break;
        }
    }

    public void finishActivities(ActivityStack stackKey) {
        switch (stackKey) {
            case APP_ACTIVITY:
                finishAll(appActivities);
                break;
            case LOGIN_ACTIVITY:
                finishAll(loginActivities);
                break;
            case ORDER_ACTIVITY:
                finishAll(orderActivities);
                break;
        }
    }

    /**
     * finish() only schedules destruction, so no onDestroy runs during this loop and the list is
     * not modified while it is iterated. Once the list is cleared, the removeActivity calls that
     * come later from those activities find nothing and do nothing.
     */
    private void finishAll(ArrayList<Activity> activities) {
        for (Activity activity : activities) {
            if (activity != null) {
                activity.finish();
            }
        }
        activities.clear();
    }

    /**
     * Consults only the APP_ACTIVITY list and returns its most recently added entry. When nothing
     * is registered it returns null.
     */
    public Activity getTopActivity() {
        return appActivities.isEmpty() ? null : appActivities.get(appActivities.size() - 1);
    }

    /**
     * Terminal id sent as appSource with every signed request.
     */
    public static String getAppSource() {
        return com.torratix.dtcommon.ApiConstants.ptappAppId;
    }

    /**
     * Before the city changes: what the database keeps of the former city (its nearby stops,
     * weather and unread point) is dropped, and so are the entities the session holds.
     */
    public void clearCityData() {
        // The three tables are emptied first. daoSession.clear() then drops the entities cached by
        // the whole session, not only these three DAOs, so later queries load fresh objects.
        daoSession.getNearbyStopEntityDao().deleteAll();
        daoSession.getWeatherEntityDao().deleteAll();
        daoSession.getLocalUnreadMessageEnityDao().deleteAll();
        daoSession.clear();
    }
}
