/*
 * Supplies the title, content, redirect URL and image that the social-share provider interface
 * asks for. Each of the four text getters starts from a built-in default. It then queries the
 * latest global config of main type "share". If that entry's subtype is "um_share" and its JSON
 * config parses to a ShareBean, any non-empty field replaces the default. If an H5ShareBean was
 * passed to the constructor, its matching string is returned instead, and the config result is
 * discarded. The share URL and platform id come straight from AppManager.
 */
package com.torratix.dtcommon.impl;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import com.torratix.dtcommon.bean.H5ShareBean;
import com.torratix.dtcommon.bean.ShareBean;
import com.torratix.dtcommon.greendao.entity.AppGlobalConfigEntity;
import com.torratix.dtcommon.manager.AppManager;
import com.torratix.dtcommon.manager2.AppGlobalConfigManager;
import com.torratix.dtcommon.ui.view.LoadingDialog;
import com.torratix.dtcommon.utils.AppUtils;
import com.midanor.socialshare.provider.ShareInfoProvider;
import com.google.gson.Gson;

public class H5ShareDataImpl implements ShareInfoProvider {

    /**
     * Stays null when the no-argument constructor is used. When set, every text getter returns
     * this bean's value, or "" for a null value, and never the configured or default text.
     */
    private H5ShareBean shareBean;

    public H5ShareDataImpl() {
    }

    public H5ShareDataImpl(H5ShareBean shareBean) {
        this.shareBean = shareBean;
    }

    @Override
    public String getExtraInfo() {
        // No extra info is supplied to the share provider.
        return null;
    }

    @Override
    public String getContent() {
        String contentDef = "便捷手机支付，精准实时公交，再不下载，你就out了！";
        AppGlobalConfigManager appGlobalConfigManager = new AppGlobalConfigManager();
        // Each getter repeats this lookup and the Gson parse on every call, with nothing cached.
        // The lookup still runs when the constructor bean makes its result unused.
        AppGlobalConfigEntity appGlobalConfigEntity = appGlobalConfigManager.queryLatestByMainType("share");
        if (appGlobalConfigEntity != null && "um_share".equals(appGlobalConfigEntity.getSubType())) {
            String config = appGlobalConfigEntity.getConfig();
            if (!TextUtils.isEmpty(config)) {
                Gson gson = new Gson();
                // This local shadows the field of the same name only inside this block, so the
                // check further down reads the constructor's H5ShareBean again.
                ShareBean shareBean = gson.fromJson(config, ShareBean.class);
                if (shareBean != null) {
                    if (TextUtils.isEmpty(shareBean.getContent())) {
                        // An empty configured content keeps the same built-in default text.
                        contentDef = "便捷手机支付，精准实时公交，再不下载，你就out了！";
                    } else {
                        contentDef = shareBean.getContent();
                    }
                }
            }
        }

        // The constructor bean overrides everything above, so even an empty config entry cannot
        // change what an H5 caller passed in.
        if (shareBean != null) {
            return shareBean.getContentStr() != null ? shareBean.getContentStr() : "";
        }
        return contentDef;
    }

    @Override
    public String getRedirectUrl() {
        // The default redirect URL comes from AppManager's getDefaultShareUrl, so it follows the
        // flavor-selected config source.
        String redirectUrlDef = AppManager.getInstance().getDefaultShareUrl();
        AppGlobalConfigManager appGlobalConfigManager = new AppGlobalConfigManager();
        AppGlobalConfigEntity appGlobalConfigEntity = appGlobalConfigManager.queryLatestByMainType("share");
        if (appGlobalConfigEntity != null && "um_share".equals(appGlobalConfigEntity.getSubType())) {
            String config = appGlobalConfigEntity.getConfig();
            if (!TextUtils.isEmpty(config)) {
                Gson gson = new Gson();
                ShareBean shareBean = gson.fromJson(config, ShareBean.class);
                if (shareBean != null) {
                    if (TextUtils.isEmpty(shareBean.getRedirect_url())) {
                        redirectUrlDef = AppManager.getInstance().getDefaultShareUrl();
                    } else {
                        redirectUrlDef = shareBean.getRedirect_url();
                    }
                }
            }
        }

        if (shareBean != null) {
            // A bean whose share URL is null yields "" here, not the default URL.
            return shareBean.getShareUrlStr() != null ? shareBean.getShareUrlStr() : "";
        }
        return redirectUrlDef;
    }

    @Override
    public String getTitle() {
        String titleDef = "亲，我发现了一个乘公交神器！";
        AppGlobalConfigManager appGlobalConfigManager = new AppGlobalConfigManager();
        AppGlobalConfigEntity appGlobalConfigEntity = appGlobalConfigManager.queryLatestByMainType("share");
        if (appGlobalConfigEntity != null && "um_share".equals(appGlobalConfigEntity.getSubType())) {
            String config = appGlobalConfigEntity.getConfig();
            if (!TextUtils.isEmpty(config)) {
                Gson gson = new Gson();
                ShareBean shareBean = gson.fromJson(config, ShareBean.class);
                if (shareBean != null) {
                    if (TextUtils.isEmpty(shareBean.getTitle())) {
                        titleDef = "亲，我发现了一个乘公交神器！";
                    } else {
                        titleDef = shareBean.getTitle();
                    }
                }
            }
        }

        if (shareBean != null) {
            return shareBean.getTitleStr() != null ? shareBean.getTitleStr() : "";
        }
        return titleDef;
    }

    @Override
    public String getShareUrl() {
        // Not config driven; the value comes from AppManager as-is.
        return AppManager.getInstance().getShareUrl();
    }

    @Override
    public int getPlatformId() {
        return AppManager.getInstance().getPlatformId();
    }

    @Override
    public String getImageUrl() {
        // The fallback icon is AppManager's fixed share icon URL.
        String imageUrlDef = AppManager.getInstance().getDefaultShareIcon();
        AppGlobalConfigManager appGlobalConfigManager = new AppGlobalConfigManager();
        AppGlobalConfigEntity appGlobalConfigEntity = appGlobalConfigManager.queryLatestByMainType("share");
        if (appGlobalConfigEntity != null && "um_share".equals(appGlobalConfigEntity.getSubType())) {
            String config = appGlobalConfigEntity.getConfig();
            if (!TextUtils.isEmpty(config)) {
                Gson gson = new Gson();
                ShareBean shareBean = gson.fromJson(config, ShareBean.class);
                if (shareBean != null) {
                    if (TextUtils.isEmpty(shareBean.getIcon())) {
                        imageUrlDef = AppManager.getInstance().getDefaultShareIcon();
                    } else {
                        imageUrlDef = shareBean.getIcon();
                    }
                }
            }
        }

        if (shareBean != null) {
            // As with the other getters, a null image string on the constructor bean becomes ""
            // rather than the configured or default icon.
            return shareBean.getImageStr() != null ? shareBean.getImageStr() : "";
        }
        return imageUrlDef;
    }

    @Override
    public void showToast(String message) {
        AppUtils.showToast(message);
    }

    @Override
    public Dialog createLoadingDialog(Activity activity) {
        // Each call builds a new dialog bound to the given activity; the caller shows and
        // dismisses it.
        return new LoadingDialog(activity);
    }
}
