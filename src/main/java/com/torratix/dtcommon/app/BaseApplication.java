/*
 * Sets up the process at launch and keeps a list of open activities. attachBaseContext runs first:
 * it installs MultiDex, tries to stop the finalizer watchdog by reflection and sets the RxJava
 * purge properties. onCreate then sets logging, installs crash monitoring, records the context and
 * package name, opens the greenDAO database on a new thread and runs the other initializers. The
 * static getters return these values only after onCreate has run. Activities are pushed and popped
 * by stack type, and the last one pushed counts as the top.
 */
package com.torratix.dtcommon.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.multidex.MultiDex;

import com.crash.monitor.core.CrashMonitor;
import com.torratix.dtcommon.bean.ActivityStack;
import com.torratix.dtcommon.manager2.AppIdentPoster;
import com.torratix.dtcommon.greendao.DatabaseUpgradeHelper;
import com.torratix.dtcommon.greendao.gen.DaoMaster;
import com.torratix.dtcommon.greendao.gen.DaoSession;
import com.torratix.dtcommon.manager.AppManager;
import com.torratix.dtcommon.utils.AppInitializer;
import com.torratix.dtcommon.utils.CrashHandler;
import com.torratix.dtcommon.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class BaseApplication extends Application {
    /**
     * Null until the database thread finishes initDatabase, so getDaoSession can return null early
     * in startup.
     */
    private DaoSession daoSession;

    private static BaseApplication instance;

    /**
     * Ordered list used as a stack; the last element is the top.
     */
    private ArrayList<Activity> activities = new ArrayList<>();

    /**
     * Null until onCreate runs, so getContext throws NullPointerException if it is called earlier.
     */
    private static WeakReference<Context> contextRef;

    private static String packageName = "";

    @Override
    public void onCreate() {
        // Runs before super.onCreate so the debug flag is set before anything else in startup
        // logs.
        LogUtils.setDebug(AppManager.getInstance().isDebug());
        super.onCreate();
        instance = this;
        CrashMonitor.install(this, new CrashHandler()).start();
        contextRef = new WeakReference<>(this);

        packageName = getPackageName();

        // Runs at the same time as the initializers below, so they cannot count on getDaoSession
        // being ready.
        startDatabaseInitThread();

        AppInitializer.init(this);

        AppIdentPoster.postAppIdent();
    }

    //启动独立的子线程初始化greendao
    private void startDatabaseInitThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                initDatabase();
            }
        }).start();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed before classes from secondary dex files load, which is why it
        // runs here and not in onCreate.
        MultiDex.install(this);
        //化异常为静默处理
        disableFinalizerWatchdog();
        // Runs before onCreate, so the properties are already set when RxJava first reads them.
        configureRxPurge();
    }

    /**
     * 通过反射停止FinalizerWatchdogDaemon
     */
    private void disableFinalizerWatchdog() {
        try {
            // Platform-internal class; on runtimes that lack it, Class.forName throws and the
            // outer catch only prints the trace.
            Class<?> clazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            Field field = clazz.getDeclaredField("INSTANCE");
            field.setAccessible(true);
            Object watchdog = field.get(null);
            try {
                // First try clearing the daemon's thread field; if that fails, fall back to
                // calling its stop method.
                Field depends1 = clazz.getSuperclass().getDeclaredField("thread");
                depends1.setAccessible(true);
                depends1.set(watchdog, null);
            } catch (Throwable throwable) {
                throwable.printStackTrace();

                try {
                    Method method = clazz.getSuperclass().getDeclaredMethod("stop");

                    method.setAccessible(true);
                    method.invoke(watchdog);

                } catch (Throwable throwable1) {
                    throwable.printStackTrace();
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 配置Rx缓存清理策略
     */
    private static void configureRxPurge() {
        System.setProperty("rx2.purge-period-seconds", "60");
        System.setProperty("rx2.purge-enabled", "true");
    }

    public static String getAppPackageName() {
        return packageName;
    }

    public static Context getContext() {
        return contextRef.get();
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * 初始化greendao
     */
    public void initDatabase() {
        //通过DatabaseUpgradeHelper打开数据库
        SQLiteDatabase db = new DatabaseUpgradeHelper(this, "publictransport-db", null).getWritableDatabase();
        //注意：该数据库连接属于 DaoMaster，所以多个 Session 指的是相同的数据库连接。
        DaoMaster daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * 将Activity保存到栈中
     */
    public void pushActivity(ActivityStack stack, Activity activity) {
        // A null activity is ignored, not stored.
        if (activity == null) {
            return;
        }

        // Only APP_ACTIVITY has a list; any other stack value does nothing.
        switch (stack) {
            case APP_ACTIVITY:
                activities.add(activity);
                break;
        }
    }

    /**
     * 将Activity从栈中弹出
     *
     * @param stack    指定弹出哪个Activity堆栈
     * @param activity 当前要弹出的Activity
     */
    public void popActivity(ActivityStack stack, Activity activity) {
        if (activity == null) {
            return;
        }

        switch (stack) {
            case APP_ACTIVITY:
                // remove drops only the first match, so an activity pushed twice is still listed
                // once after one pop.
                activities.remove(activity);
                break;
        }
    }

    /**
     * 结束Activity栈
     *
     * @param stack 待结束的Activity栈
     */
    public void finishAllActivities(ActivityStack stack) {
        switch (stack) {
            case APP_ACTIVITY:
                finishActivities(activities);
                break;
        }
    }

    /**
     * 结束Activity列表并清空
     */
    private void finishActivities(ArrayList<Activity> activities) {
        // Each activity is asked to finish, then the list is cleared whether or not they have
        // closed yet.
        for (Activity activity : activities) {
            if (activity != null) {
                activity.finish();
            }
        }
        activities.clear();
    }

    /**
     * 获取栈顶Activity，栈为空时返回null
     */
    public Activity getTopActivity() {
        if (activities.isEmpty()) {
            return null;
        }
        // The last pushed is the top: after pushing A, B and C, this returns C.
        return activities.get(activities.size() - 1);
    }

    /**
     * 是否为空
     *
     * @return true empty;false not empty
     */
    public boolean isActivityStackEmpty() {
        return activities.isEmpty();
    }
}
