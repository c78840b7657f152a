/*
 * Gives the market flavor's settings as fixed values and is the base of the beta and test flavors.
 * Those override only the environment, the production flag and, for test, debug logging, so every
 * other value here applies to all three flavors. Values backed by resources (start city, guide
 * pictures, server address, access id) are looked up through AppUtils on each call rather than
 * stored.
 */
package com.torratix.dtcommon.appconfig;

import com.midanor.publictransport.BuildConfig;
import com.midanor.publictransport.R;
import com.midanor.publictransport.bean.EnvType;
import com.midanor.publictransport.utils.AppUtils;

import java.util.ArrayList;

/**
 * Settings of the market flavor (cloudMarket). The server address, access id and start city come
 * from the app's resources (res/values/config.xml). Keys and pages of outside services (WeChat, QQ,
 * UMeng, MiPush, map, OSS, share and help pages) are not set in this build and read as empty.
 */
public class ProdConfig implements ConfigSource {

    /**
     * BetaChannelConfig and TestConfig both replace this with CLOUDBETA.
     */
    @Override
    public int getEnvType() {
        return EnvType.CLOUDMARKET;
    }

    @Override
    public int getVersionCode() {
        return BuildConfig.VERSION_CODE;
    }

    @Override
    public int getPlatformType() {
        return 0;
    }

    @Override
    public String getWxAppId() {
        return "";
    }

    @Override
    public String getWxAppSecret() {
        return "";
    }

    @Override
    public String getQqAppId() {
        return "";
    }

    @Override
    public String getQqAppKey() {
        return "";
    }

    @Override
    public String getDeviceId() {
        return "";
    }

    @Override
    public String getAppPackageName() {
        return "";
    }

    @Override
    public String getServerHost() {
        return "";
    }

    /**
     * Follows the build type, so it is on in debug builds and off in release builds. TestConfig
     * forces it on, while BetaChannelConfig inherits this.
     */
    @Override
    public boolean isDebugLogEnabled() {
        return BuildConfig.DEBUG;
    }

    /**
     * This flag tells the market flavor apart from the others: BetaChannelConfig and TestConfig
     * both return false.
     */
    @Override
    public boolean isProduction() {
        return true;
    }

    @Override
    public String getCityCode() {
        return "";
    }

    @Override
    public String getCityNameText() {
        return "";
    }

    @Override
    public String getUserAgent() {
        return "";
    }

    @Override
    public String getChannelName() {
        return "";
    }

    @Override
    public String getCarbonLifeUrl() {
        return "";
    }

    @Override
    public String getSkinName() {
        return "";
    }

    @Override
    public String getOssBucket() {
        return "";
    }

    @Override
    public String getUploadUrl() {
        return "";
    }

    @Override
    public String getShareUrl() {
        return "";
    }

    @Override
    public String getFeedbackUrl() {
        return "";
    }

    @Override
    public String getDefaultLanguage() {
        return "";
    }

    @Override
    public String getMapKey() {
        return "";
    }

    @Override
    public String getApiUrl() {
        return "";
    }

    @Override
    public String getUmengAppKey() {
        return "";
    }

    @Override
    public String getMiPushAppId() {
        return "";
    }

    @Override
    public String getMiPushAppKey() {
        return "";
    }

    /**
     * Neither subclass overrides this, so it is true in the beta and test flavors too.
     */
    @Override
    public boolean isCloudBusEnabled() {
        return true;
    }

    /**
     * Despite the name, the list holds the drawable ids of the three guide pages in page order. A
     * new modifiable list is built on each call, so a caller's changes don't reach later calls.
     */
    @Override
    public ArrayList<Integer> getSupportedCityCodes() {
        return new ArrayList<>(java.util.Arrays.asList(R.drawable.guide_page_1, R.drawable.guide_page_2,
                R.drawable.guide_page_3));
    }

    /**
     * The start city's code and name come from two separate string resources, so keep
     * default_city_code and default_city_name naming the same city.
     */
    @Override
    public String getCloudType() {
        return AppUtils.getString(R.string.default_city_code);
    }

    @Override
    public String getCloudBusType() {
        return AppUtils.getString(R.string.default_city_name);
    }

    @Override
    public boolean isNotchEnabled() {
        return false;
    }

    @Override
    public String getStatisticsKey() {
        return "";
    }

    @Override
    public boolean isLoginRequired() {
        return false;
    }

    @Override
    public String getPushToken() {
        return "";
    }

    @Override
    public String getAppId() {
        return "";
    }

    @Override
    public int getAppType() {
        return 0;
    }

    /**
     * Retrofit rejects a base URL whose path does not end in "/", so a value given through the
     * property needs the trailing slash as well. Without the property, the resource value is read
     * anew on each call.
     */
    @Override
    public String getBaseUrl() {
        // The host may point a run at another server (tests run the stand-in on a free port).
        return System.getProperty("api.base.url", AppUtils.getString(R.string.api_base_url));
    }

    /**
     * Unlike getBaseUrl, no system property can override this value.
     */
    @Override
    public String getAccessId() {
        return AppUtils.getString(R.string.api_access_id);
    }
}
