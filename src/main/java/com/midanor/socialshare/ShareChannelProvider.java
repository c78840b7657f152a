package com.midanor.socialshare;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The app's share channels. init runs once at app start and registers the app with WeChat, the
 * channel that the share service's credentials are for.
 */
public class ShareChannelProvider {

    public void init(Context context, String appKey, String appSecret) {
        WXAPIFactory.createWXAPI(context, appKey, true).registerApp(appKey);
    }
}
