/*
 * Builds an H5ShareBean from the call's "params" object, posts it as a ShareEvent for the share
 * board, and answers the page with success.
 */
package com.midanor.publictransport.dthybridengine.ui;

import android.content.Context;

import com.google.gson.Gson;
import com.midanor.publictransport.dthybridengine.bean.H5ShareBean;
import com.midanor.publictransport.dthybridengine.jsbridge.BridgeWebView;
import com.midanor.publictransport.dthybridengine.jsbridge.CallBackFunction;
import com.midanor.publictransport.dthybridengine.utils.ResultCallBack;
import com.midanor.publictransport.event.ShareEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：分享(打开分享面板)
 */
public class Share {
    private Context mContext;
    private BridgeWebView mBridgeWebView;

    public Share(BridgeWebView bridgeWebView, Context context) {
        mBridgeWebView = bridgeWebView;
        mContext = context;
    }

    /**
     * params: titleStr, contentStr, shareUrlStr, imageStr.
     */
    public void show(String param, CallBackFunction callBackFunction) {
        // The params object is turned back into text for Gson. Missing or bad params become "{}",
        // which gives a bean with unset fields rather than null.
        H5ShareBean shareBean = new Gson().fromJson(Navigation.params(param).toString(), H5ShareBean.class);
        EventBus.getDefault().post(new ShareEvent(shareBean));
        // Success here means only that the share request was posted, not that anything was shared.
        callBackFunction.onCallBack(new ResultCallBack().onResultCallBack(ResultCallBack.SUCCESS_CODE,
                ResultCallBack.SUCCESS_MESSAGE, null));
    }
}
