package com.torratix.dtcommon.appconfig;

import java.util.ArrayList;

/**
 * The settings of one build flavor. AppManager picks the source by flavor and reads every value
 * through it; its getter names differ from the names here, so each method notes what it feeds.
 */
public interface ConfigSource {

    /** AppManager.getVersionCode: the server environment, one of EnvType. */
    int getEnvType();

    /** AppManager.getBuildNumber. */
    int getVersionCode();

    /** AppManager.getPlatformId. */
    int getPlatformType();

    /** AppManager.getAppKey. */
    String getWxAppId();

    /** AppManager.getAppSecret. */
    String getWxAppSecret();

    /** AppManager.getPushKey. */
    String getQqAppId();

    /** AppManager.getMapKey. */
    String getQqAppKey();

    /** AppManager.getApiHost. */
    String getDeviceId();

    /** AppManager.getH5Host. */
    String getAppPackageName();

    /** AppManager.getDefaultShareUrl. */
    String getServerHost();

    /** AppManager.isLogEnabled. */
    boolean isDebugLogEnabled();

    /** AppManager.isTestChannel and the channel code suffix. */
    boolean isProduction();

    /** AppManager.getServiceUrl. */
    String getCityCode();

    /** AppManager.getCdnUrl. */
    String getCityNameText();

    /** AppManager.getUploadUrl. */
    String getUserAgent();

    /** AppManager.getDownloadUrl. */
    String getChannelName();

    /** AppManager.getWebViewUrl. */
    String getCarbonLifeUrl();

    /** AppManager.getPayUrl. */
    String getSkinName();

    /** AppManager.getShareUrl. */
    String getOssBucket();

    /** AppManager.getSkinUrl. */
    String getUploadUrl();

    /** AppManager.getMapUrl. */
    String getShareUrl();

    /** AppManager.getUserUrl. */
    String getFeedbackUrl();

    /** AppManager.getFeedbackUrl. */
    String getDefaultLanguage();

    /** AppManager.getHelpUrl. */
    String getMapKey();

    /** AppManager.getAgreementUrl. */
    String getApiUrl();

    /** AppManager.getPrivacyUrl. */
    String getUmengAppKey();

    /** AppManager.getAboutUrl. */
    String getMiPushAppId();

    /** AppManager.getTabIds. */
    String getMiPushAppKey();

    /** AppManager.shouldShowGuide: whether the guide is shown at all. */
    boolean isCloudBusEnabled();

    /** AppManager.getTabIdsList: the pictures of the guide's pages. */
    ArrayList<Integer> getSupportedCityCodes();

    /** AppManager.getThemeName: code of the city the app starts in (CityManager). */
    String getCloudType();

    /** AppManager.getThemeColor: name of the city the app starts in (CityManager). */
    String getCloudBusType();

    /** AppManager.isDarkMode. */
    boolean isNotchEnabled();

    /** AppManager.applySkin: name of the skin to load; empty keeps the current one. */
    String getStatisticsKey();

    /** AppManager.isPushEnabled. */
    boolean isLoginRequired();

    /** AppManager.getRegion. */
    String getPushToken();

    /** AppManager.getSplashDelay. */
    String getAppId();

    /** AppManager.getAppType. */
    int getAppType();

    /** AppManager.getBaseUrl: the API server address, ending with "/". */
    String getBaseUrl();

    /** AppManager.getAccessId: access_id of signed requests. */
    String getAccessId();
}
