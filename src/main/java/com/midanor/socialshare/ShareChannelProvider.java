package com.midanor.socialshare;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

/**
 * The app's share channels. init runs once at app start and registers the app with WeChat, the
 * channel that the share service's credentials are for.
 */
public class ShareChannelProvider {

    public ShareChannelProvider() {
    }

    /**
     * For the share board of a screen.
     */
    public ShareChannelProvider(Context context) {
    }

    public void init(Context context, String appKey, String appSecret) {
        WXAPIFactory.createWXAPI(context, appKey, true).registerApp(appKey);
    }

    /**
     * The board's entries: the four platforms, then the app's QR code (withScan) and copying the
     * link (withCopy).
     */
    public ArrayList<ShareEnum> getShareChannels(boolean withScan, boolean withCopy) {
        ArrayList<ShareEnum> channels = new ArrayList<>();
        channels.add(ShareEnum.WEIXIN);
        channels.add(ShareEnum.WEIXIN_CIRCLE);
        channels.add(ShareEnum.QQ);
        channels.add(ShareEnum.SINA);
        if (withScan) {
            channels.add(ShareEnum.SCAN);
        }
        if (withCopy) {
            channels.add(ShareEnum.COPY);
        }
        return channels;
    }
}
