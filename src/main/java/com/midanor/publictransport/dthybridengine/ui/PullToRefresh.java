/*
 * Lets the JavaScript bridge switch the web view's pull-to-refresh frame on or off. Both enable
 * and disable go through one helper, which finds the PtrClassicFrameLayout stored as a tag on the
 * web view and reports success to the bridge callback. disable also sets the app-wide
 * AppConfig.refreshDisabled flag, and enable leaves that flag as it is.
 */
package com.midanor.publictransport.dthybridengine.ui;

import android.content.Context;

import com.midanor.publictransport.R;
import com.midanor.publictransport.dthybridengine.jsbridge.BridgeWebView;
import com.midanor.publictransport.dthybridengine.jsbridge.CallBackFunction;
import com.midanor.publictransport.dthybridengine.utils.ResultCallBack;
import com.midanor.publictransport.utils.AppConfig;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * 描述：下拉刷新
 */
public class PullToRefresh {
    private Context mContext;
    private BridgeWebView mBridgeWebView;

    public PullToRefresh(BridgeWebView bridgeWebView, Context context) {
        mBridgeWebView = bridgeWebView;
        mContext = context;
    }

    /**
     * param is not read. The (BridgeWebView, Context) constructor and this (String,
     * CallBackFunction) shape are what JsManager looks up by reflection.
     */
    public void enable(String param, CallBackFunction callBackFunction) {
        setPtrFrameRefreshEnabled(true, callBackFunction);
    }

    public void disable(String param, CallBackFunction callBackFunction) {
        AppConfig.getInstance().refreshDisabled = true;
        setPtrFrameRefreshEnabled(false, callBackFunction);
    }

    /**
     * The callback runs only when both the web view and its key_ptrframe tag are present;
     * otherwise the bridge gets no reply. On success the reply carries errorCode "0" and
     * errorMessage 成功, with no result key.
     */
    private void setPtrFrameRefreshEnabled(boolean enabled, CallBackFunction callBackFunction) {
        if (mBridgeWebView != null) {
            PtrClassicFrameLayout ptrClassicFrameLayout = (PtrClassicFrameLayout) mBridgeWebView.getTag(R.id.key_ptrframe);
            if (ptrClassicFrameLayout != null) {
                ptrClassicFrameLayout.setEnabled(enabled);
                callBackFunction.onCallBack(new ResultCallBack().onResultCallBack(ResultCallBack.SUCCESS_CODE, ResultCallBack.SUCCESS_MESSAGE, null));
            }
        }
    }
}
