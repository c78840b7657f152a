/*
 * Serves the page's bridge call that clears the pages: it answers the page with success and then
 * posts a ClearCacheEvent on the default EventBus for its subscribers to act on.
 */
package com.midanor.publictransport.dthybridengine.app;

import android.content.Context;

import com.midanor.publictransport.dthybridengine.jsbridge.BridgeWebView;
import com.midanor.publictransport.dthybridengine.jsbridge.CallBackFunction;
import com.midanor.publictransport.dthybridengine.utils.ResultCallBack;
import com.midanor.publictransport.event.ClearCacheEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：清除页面(应用从首页重新开始)
 */
public class Cache {
    private Context mContext;
    private BridgeWebView mBridgeWebView;

    public Cache(BridgeWebView bridgeWebView, Context context) {
        mBridgeWebView = bridgeWebView;
        mContext = context;
    }

    public void clear(String param, CallBackFunction callBackFunction) {
        // The success answer goes out first and the event second; nothing here waits for or checks
        // what the event's subscribers do, and param is not read.
        callBackFunction.onCallBack(new ResultCallBack().onResultCallBack(ResultCallBack.SUCCESS_CODE,
                ResultCallBack.SUCCESS_MESSAGE, null));
        EventBus.getDefault().post(new ClearCacheEvent());
    }
}
