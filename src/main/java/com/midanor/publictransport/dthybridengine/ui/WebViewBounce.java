/*
 * Takes the bridge's bounce enable and disable requests with the constructor and (String,
 * CallBackFunction) method shape that JsManager looks up by reflection. Neither method reads its
 * arguments or calls back.
 */
package com.midanor.publictransport.dthybridengine.ui;

import android.content.Context;

import com.midanor.publictransport.dthybridengine.jsbridge.BridgeWebView;
import com.midanor.publictransport.dthybridengine.jsbridge.CallBackFunction;

/**
 * 描述：WebView 拉动回弹(暂不实现)
 */
public class WebViewBounce {
    private Context mContext;
    private BridgeWebView mBridgeWebView;

    public WebViewBounce(BridgeWebView bridgeWebView, Context context) {
        mBridgeWebView = bridgeWebView;
        mContext = context;
    }

    public void enable(String param, CallBackFunction callBackFunction) {
    }

    public void disable(String param, CallBackFunction callBackFunction) {

    }
}
