/*
 * Lets web page code switch pull-to-refresh on or off for the frame around a BridgeWebView and
 * report success back through the bridge callback. The frame is found as a view tag on the web
 * view under R.id.key_ptrframe. Disabling also sets a shared flag in RefreshConfig.
 */
package com.torratix.hybridengine.ui;

import android.content.Context;

import com.torratix.dtcommon.manager.RefreshConfig;
import com.torratix.hybridengine.R;
import com.torratix.hybridengine.jsbridge.BridgeWebView;
import com.torratix.hybridengine.jsbridge.CallBackFunction;
import com.torratix.hybridengine.utils.ResultCallBack;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * web端通知页面刷新功能
 */

public class PullToRefresh {

    private BridgeWebView mBridgeWebView;
    private Context mContext;

    public PullToRefresh(BridgeWebView bridgeWebView, Context context) {
        mBridgeWebView = bridgeWebView;
        mContext = context;
    }


    /**
     * 设置下拉刷新有效
     */
    public void enable(String data, CallBackFunction function) {
        setPtrFrameRefreshEnabled(true, function);

    }

    /**
     * 设置全局，不能下拉刷新
     */
    public void disable(String data, CallBackFunction function) {
        // The global flag is set first, whether or not a frame is found afterwards.
        RefreshConfig.getInstance().refreshDisabled = true; //设置全局的位true
        setPtrFrameRefreshEnabled(false, function);

    }

    /**
     * If the web view or its tagged frame is null, nothing changes and the callback is never
     * invoked. Otherwise the frame's enabled state is set and code 0 with "成功" goes back to the
     * page.
     */
    private void setPtrFrameRefreshEnabled(boolean isRefreshEnable, CallBackFunction function) {
        if (mBridgeWebView != null) {
            PtrClassicFrameLayout ptrFrame = (PtrClassicFrameLayout) mBridgeWebView.getTag(R.id.key_ptrframe);
            if (ptrFrame != null) {
                ptrFrame.setEnabled(isRefreshEnable);
                ResultCallBack resultCallBack = new ResultCallBack();
                function.onCallBack(resultCallBack.onResultCallBack(0, "成功", null));
            }
        }
    }


}
