/*
 * Process-wide singleton for build- and channel-specific values. The static init stores the
 * flavor, web URL, channel prefix and debug flag. The first getInstance call then builds the
 * instance, whose constructor reads the flavor once to choose a ConfigSource. Nearly every getter
 * forwards to that source, so init must run before the first getInstance, and a later init does
 * not swap the source. Guide-screen state is kept in SpUtils.
 */
package com.torratix.dtcommon.manager;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.torratix.dtcommon.appconfig.BetaChannelConfig;
import com.torratix.dtcommon.appconfig.ConfigSource;
import com.torratix.dtcommon.appconfig.ProdConfig;
import com.torratix.dtcommon.appconfig.TestConfig;
import com.midanor.publictransport.app.MyApplication;
import com.midanor.publictransport.utils.AppUtils;
import com.midanor.publictransport.utils.LogUtils;
import com.midanor.publictransport.utils.SpUtils;
import com.torratix.skinloader.loader.SkinManager;

import java.util.ArrayList;

/**
 * App业务管理，管理与业务相关的信息
 */
public class AppManager {

    private final static String defaultShareIconUrl= "https://static.example/app_share/300%2A300.png";
    private static boolean debugMode;
    /**
     * Fallback source, kept when the flavor matches none of the switch cases, including the
     * initial "".
     */
    private ConfigSource dataSource = new BetaChannelConfig();
    /**
     * 渠道prefix
     */
    private static String channelPrefix = "";



    /**
     * 渠道flavor
     */
    private static String flavor = "";


    private static String webUrl="";

    private AppManager() {
        LogUtils.log("AppManager", "AppManager构造FLAVOR--->" + flavor);

        // A string switch on null throws NullPointerException, so init must not pass a null
        // flavor.
        switch (flavor) {
            case "cloudTest":
                dataSource = new TestConfig();
                break;
            case "cloudMarket":
                dataSource = new ProdConfig();
                break;
            case "cloudBeta":
                dataSource = new BetaChannelConfig();
                break;
        }
    }

    /**
     * Only the static fields are written here. An AppManager already created keeps the
     * ConfigSource it picked from the earlier flavor.
     */
    public static void init(String flavor, String webUrl,String channelPrefix,boolean debugMode) {
        AppManager.flavor = flavor;
        AppManager.webUrl=webUrl;
        AppManager.channelPrefix=channelPrefix;
        AppManager.debugMode=debugMode;
        LogUtils.log("AppManager", "初始化flavor--->" + flavor);

    }

    public String getFlavor(){
        return flavor;
    }

    public static AppManager getInstance() {
        return AppManagerHolder.INSTANCE;
    }

    /**
     * Holder class, so the instance is created by class initialization on the first getInstance
     * call, and only once.
     */
    private static class AppManagerHolder {
        private static final AppManager INSTANCE = new AppManager();
    }

    public int getVersionCode() {
        return dataSource.getEnvType();
    }




    public int getBuildNumber() {
        return dataSource.getVersionCode();
    }

    public int getPlatformId() {
        return dataSource.getPlatformType();
    }

    public String getAppKey() {
        return dataSource.getWxAppId();
    }

    public String getAppSecret() {
        return dataSource.getWxAppSecret();
    }

    public String getPushKey() {
        return dataSource.getQqAppId();
    }

    public String getMapKey() {
        return dataSource.getQqAppKey();
    }

    public String getApiHost() {
        return dataSource.getDeviceId();
    }

    public String getH5Host() {
        return dataSource.getAppPackageName();
    }

    public String getDefaultShareUrl() {
        return dataSource.getServerHost();
    }

    public String getDefaultShareIcon() {
        return defaultShareIconUrl;
    }

    public boolean isLogEnabled() {
        return dataSource.isDebugLogEnabled();
    }

    public boolean isTestChannel() {
        return dataSource.isProduction();
    }

    public String getServiceUrl() {
        return dataSource.getCityCode();
    }

    public String getCdnUrl() {
        return dataSource.getCityNameText();
    }

    public String getUploadUrl() {
        return dataSource.getUserAgent();
    }

    public String getDownloadUrl() {
        return dataSource.getChannelName();
    }


    public String getWebViewUrl() {
        return dataSource.getCarbonLifeUrl();
    }

    public String getPayUrl() {
        return dataSource.getSkinName();
    }

    public String getShareUrl() {
        return dataSource.getOssBucket();
    }

    public String getSkinUrl() {
        return dataSource.getUploadUrl();
    }

    public String getMapUrl() {
        return dataSource.getShareUrl();
    }

    public String getUserUrl() {
        return dataSource.getFeedbackUrl();
    }

    public String getFeedbackUrl() {
        return dataSource.getDefaultLanguage();
    }

    public String getHelpUrl() {
        return dataSource.getMapKey();
    }

    public String getChannelCode() {
        // The suffix depends only on isProduction. For example, prefix "ab" gives "ab02" in
        // production and "ab01" otherwise.
        return channelPrefix.concat(dataSource.isProduction() ? "02" : "01");
    }

    /**
     * Reads the app label through the package manager. Any failure, including a label that is not
     * a String instance and fails the cast, leaves the result as "".
     */
    public String getAppName() {
        PackageManager packageManager;
        ApplicationInfo applicationInfo;
        String name = "";
        try {
            packageManager = MyApplication.getAppContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(MyApplication.getAppContext().getPackageName(), 0);
            name = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (Throwable t) {
        }
        return name;
    }

    public String getAgreementUrl() {
        return dataSource.getApiUrl();
    }

    public String getPrivacyUrl() {
        return dataSource.getUmengAppKey();
    }

    public String getAboutUrl() {
        return dataSource.getMiPushAppId();
    }

    public String getTabIds() {
        return dataSource.getMiPushAppKey();
    }

    public String getWebUrl() {
        return webUrl;
    }

    public boolean isDebug() {
        return debugMode;
    }

    public boolean shouldShowGuide(){
        // True only if the source enables cloud bus and either the guide was never marked shown
        // (default true) or the stored version differs from the current one. For example, after
        // upgrading from stored version 5 to current 6, the guide shows again.
        return dataSource.isCloudBusEnabled() && (SpUtils.getBoolean("show_guide",true)
        || SpUtils.getInt("show_guide_version",0) != AppUtils.getVersionCode());
    }

    /**
     * Writing both keys keeps the guide hidden until the app's version code changes.
     */
    public void markGuideShown(){
        SpUtils.put("show_guide",false);//不显示强制引导
        SpUtils.put("show_guide_version",AppUtils.getVersionCode());//记录版本号
    }

    public ArrayList<Integer> getTabIdsList(){
        return dataSource.getSupportedCityCodes();
    }

    public String getThemeName(){
        return dataSource.getCloudType();
    }

    public String getThemeColor(){
        return dataSource.getCloudBusType();
    }

    public boolean isDarkMode(){
        return dataSource.isNotchEnabled();
    }

    public void applySkin() {
        String themeColor = dataSource.getStatisticsKey();
        // An empty skin name leaves the current skin untouched.
        if (TextUtils.isEmpty(themeColor)) {
            return;
        } else {
            SkinManager.getInstance().loadSkin(themeColor);
        }

    }

    public boolean isPushEnabled() {
        return dataSource.isLoginRequired();
    }

    public String getRegion() {
        return dataSource.getPushToken();
    }

    public String getSplashDelay() {
        return dataSource.getAppId();
    }

    public int getAppType() {
        return dataSource.getAppType();
    }

    /**
     * Server address every API path is relative to; ends with "/".
     */
    public String getBaseUrl() {
        return dataSource.getBaseUrl();
    }

    /**
     * Sent as access_id with every signed request.
     */
    public String getAccessId() {
        return dataSource.getAccessId();
    }
}
