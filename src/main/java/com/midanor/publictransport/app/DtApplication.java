/*
 * Bootstraps the application process: it registers build settings, then sets up skinning,
 * analytics, push, routing, debugging tools and a screenshot listener, and starts ads only in the
 * main process. A job is queued through InitJobIntentService with this object as its callback, and
 * initLibraries configures logging, crash capture, sharing and push. A detected screenshot opens a
 * floating dialog whose share and feedback actions are posted over the event bus. Memory warnings
 * are forwarded to Glide.
 */
package com.midanor.publictransport.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.torratix.adver.core.AdManager;
import com.torratix.adver.cons.AdAppInfo;
import com.torratix.dtcommon.app.BaseApplication;
import com.torratix.dtcommon.bean.FeedbackType;
import com.torratix.dtcommon.impl.PushCallbackImpl;
import com.torratix.dtcommon.manager.AppManager;
import com.torratix.dtcommon.manager.EventBusManager;
import com.torratix.dtcommon.service.IBusPushMessageService;
import com.torratix.dtcommon.service.IBusPushService;
import com.torratix.dtcommon.service.InitIntentService;
import com.torratix.dtcommon.service.InitJobIntentService;
import com.torratix.dtcommon.utils.AppUtils;
import com.torratix.dtcommon.utils.CrashReporter;
import com.torratix.dtcommon.utils.ExceptionHandler;
import com.torratix.dtcommon.utils.LogUtils;
import com.torratix.pushsdk.manager.PushSdkManager;
import com.torratix.sdk.screenshot.dialog.ScreenShotDialog;
import com.torratix.sdk.screenshot.listener.ScreenShotListener;
import com.torratix.sdk.screenshot.manager.ScreenShotManager;
import com.torratix.skinloader.loader.SkinManager;
import com.torratix.ui.DensityUtils;
import com.midanor.publictransport.BuildConfig;
import com.midanor.publictransport.R;
import com.midanor.socialshare.SocialShareConfig;
import com.facebook.stetho.Stetho;
import com.igexin.sdk.PushManager;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.squareup.leakcanary.LeakCanary;
import com.umeng.commonsdk.UMConfigure;

public class DtApplication extends BaseApplication implements InitIntentService.InitCallback {

    @Override
    public void onCreate() {
        // Runs before super.onCreate, so the flavor, version name, build date and debug flag are
        // already registered with AppManager when the base class's startup code executes.
        AppManager.init(BuildConfig.FLAVOR, BuildConfig.VERSION_NAME, BuildConfig.BUILD_DATE, BuildConfig.DEBUG);
        super.onCreate();
        SkinManager.getInstance().init(this);
        // Ads are set up only in the main process, the one whose name equals the package name;
        // other processes of the app skip them.
        if (startDatabaseInitThread()) {
            initAds();
        }
        configureRxPurge();
        //初始化内存泄漏工具
        if (AppManager.getInstance().isDebug()) {
            LeakCanary.install(this);
        }

        disableFinalizerWatchdog();

        PushSdkManager.init(this, new PushCallbackImpl());

        initARouter();

        Stetho.initializeWithDefaults(this);

        // 截屏监听
        ScreenShotManager.getInstance().register(getContentResolver(), new ScreenShotListener() {
            @Override
            public void onScreenShotTaken(String imagePath) {
                // Paths are ignored when empty or when AppUtils says screenshots should currently
                // be ignored, so no dialog opens in those cases.
                if (!AppUtils.shouldIgnoreScreenshot() && !TextUtils.isEmpty(imagePath)) {
                    LogUtils.logError("ScreenShotUtils", "screenShotTaken :" + imagePath);
                    showScreenshotDialog(imagePath);
                }
            }
        });

        ScreenShotManager.getInstance().startListening();
    }

    private void configureRxPurge() {
        // Queues an empty intent on InitJobIntentService and passes this application as the
        // callback, which is why the class implements InitIntentService.InitCallback.
        InitJobIntentService.enqueue(this, new Intent(), this);
    }

    private void showScreenshotDialog(final String imagePath) {
        // Places the dialog 10dp in from the side and, vertically, 155dp plus the navigation bar
        // height when a bar exists; for example, a 126px bar adds 126px to the converted 155dp.
        final ScreenShotDialog dialog = ScreenShotDialog.create(AppUtils.getCurrentActivity(), R.style.style_dialog_03)
                .setOffsetX(DensityUtils.dpToPx(AppUtils.getCurrentActivity(), 10f))
                .setOffsetY((DensityUtils.hasNavigationBar(AppUtils.getCurrentActivity()) ? DensityUtils.getNavigationBarHeight((Context) AppUtils.getCurrentActivity()) : 0) + DensityUtils.dpToPx(AppUtils.getCurrentActivity(), 155f));

        dialog.setOnActionListener(new ScreenShotDialog.OnActionListener() {
            @Override
            public void onShare() {
                // 分享
                AppUtils.trackEvent("ScreenShotShare");
                EventBusManager.postShareScreenshot(imagePath);
            }

            @Override
            public void onFeedback() {
                // 问题反馈
                AppUtils.trackEvent("ScreenShotFeedback");
                // Feedback is sent with a fixed software / other category, so the receiver gets a
                // preselected type together with the screenshot path.
                FeedbackType type = new FeedbackType("软件", "其他", "如果找不到您的问题分类，这里会是个好的地方");
                EventBusManager.postFeedback(type, imagePath);
            }
        });
        dialog.show();
        dialog.setImagePath(imagePath);
    }


    /**
     * Only initialises the analytics SDK with the app context, the constant 1 and the privacy URL
     * from AppManager; it touches no finalizer or watchdog.
     */
    private void disableFinalizerWatchdog() {
        //友盟统计初始化
        UMConfigure.init(getContext(), 1, AppManager.getInstance().getPrivacyUrl());
    }

    private void initARouter() {
        if (AppManager.getInstance().isDebug()) {
            ARouter.openDebug();
            ARouter.openLog();
        }
        ARouter.init(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Forwards the system's memory signals, including the trim level below, to Glide so its
        // image caches can be released along with the rest of the app.
        Glide.get(getContext()).onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Glide.get(getContext()).onTrimMemory(level);
    }

    @Override
    public void initLibraries() {
        // Analytics logging follows the debug flag, while the Logger set up below is silenced with
        // LogLevel.NONE whatever that flag is.
        UMConfigure.setLogEnabled(AppManager.getInstance().isDebug());
        initShare();
        //初始化日志管理
        Logger.init("PublicTransport").logLevel(LogLevel.NONE);
        //设置异常处理
        if (!AppManager.getInstance().isDebug()) {
            // The crash handler is installed only when AppManager reports non-debug; it writes
            // each non-null throwable's stack trace to the error log and to a crash log file
            // through CrashReporter.
            ExceptionHandler.install(new ExceptionHandler.OnExceptionListener() {
                @Override
                public void onException(Thread thread, Throwable ex) {
                    if (ex != null) {
                        String msg = CrashReporter.getStackTraceString(ex);
                        LogUtils.logError("ExceptionHandler=====", "msg : " + msg);
                        CrashReporter.writeLog(AppUtils.getContext(), "handlerException:" + msg);
                    }
                }
            });
        }
        CrashReporter.init();
        initPush();
    }

    /**
     * 初始化广告
     */
    private void initAds() {
        AdAppInfo adInfo = new AdAppInfo()
                .setSplashAdId("YOUR_SPLASH_AD_ID")
                .setBannerAdId("YOUR_BANNER_AD_ID");
        AdManager.getInstance().init(this, adInfo.build());
    }

    /**
     * 获取进程号对应的进程名
     *
     *
     * @return 进程名
     */
    private String getCurrentProcessName() {
        // Scans the running processes for the one with this pid; the loop does not stop early, so
        // the last match wins, and an empty string is returned when none matches.
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        for ( ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
            }
        }
        return processName;
    }

    /**
     * 判断当前进程是否为主进程
     */
    public boolean startDatabaseInitThread() {
        String packageName = getApplicationContext().getPackageName();
        String processName = getCurrentProcessName();
        // True only in the main process: with package com.ibuscloud.publictransit, a process named
        // com.ibuscloud.publictransit:push gives false, and so does an empty process name.
        return packageName.equals(processName);
    }

    private void initShare() {
        SocialShareConfig socialConfig = new SocialShareConfig();
        socialConfig.setAppCredentials(AppManager.getInstance().getAppKey(), AppManager.getInstance().getAppSecret());
        socialConfig.setServiceKeys(AppManager.getInstance().getPushKey(), AppManager.getInstance().getMapKey());
        socialConfig.setHosts(AppManager.getInstance().getApiHost(), AppManager.getInstance().getH5Host());
        socialConfig.init(this);
    }

    private void initPush() {
        // Initialises the push SDK with IBusPushService first, then registers
        // IBusPushMessageService as its intent service.
        PushManager.getInstance().initialize(this.getApplicationContext(), IBusPushService.class);
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), IBusPushMessageService.class);

        // 推送增加打印
        final String TAG = "PushManager";
        // 打印包名
        String packageName = getApplicationContext().getPackageName();
        LogUtils.logError(TAG, "packageName : " + packageName);
        try {
            // Reads the manifest meta-data only to log the push app id and key; any failure, such
            // as a missing package, is printed and ignored so startup continues.
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                LogUtils.logError(TAG, "appid = " + appInfo.metaData.getString("PUSH_APPID") + ",appkey = " + appInfo.metaData.getString("PUSH_APPKEY"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
