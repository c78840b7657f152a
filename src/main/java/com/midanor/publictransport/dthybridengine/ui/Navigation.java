/*
 * Turns H5 page calls for the header's right button and for going back into EventBus events, and
 * answers the page through the bridge callback. Both calls read their arguments through params(),
 * which Share also uses. setRight answers at once only when control is false. With control set,
 * the callback travels inside H5SetRightEvent so that a later tap can answer it.
 */
package com.midanor.publictransport.dthybridengine.ui;

import android.content.Context;

import com.midanor.publictransport.dthybridengine.jsbridge.BridgeWebView;
import com.midanor.publictransport.dthybridengine.jsbridge.CallBackFunction;
import com.midanor.publictransport.dthybridengine.utils.ResultCallBack;
import com.midanor.publictransport.event.H5SetRightEvent;
import com.midanor.publictransport.event.WebBackEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：页面导航栏(右侧按钮、返回)
 */
public class Navigation {
    private Context mContext;
    private BridgeWebView mBridgeWebView;

    public Navigation(BridgeWebView bridgeWebView, Context context) {
        mBridgeWebView = bridgeWebView;
        mContext = context;
    }

    /**
     * params: text (the button's text), iconUrl (its icon when there is no text), show, and control:
     * when set, a tap on the button answers this call instead of opening the help page.
     */
    public void setRight(String param, CallBackFunction callBackFunction) {
        // params() never returns null, so the defaults apply. Input "{}" gives text "", iconUrl
        // "", show true and control false.
        JSONObject params = params(param);
        boolean control = params.optBoolean("control", false);
        EventBus.getDefault().post(new H5SetRightEvent(params.optString("text", ""),
                params.optString("iconUrl", ""), params.optBoolean("show", true), control,
                callBackFunction));
        // With control true, nothing is answered here. The page's callback stays open until the
        // receiver of H5SetRightEvent uses it.
        if (!control) {
            callBackFunction.onCallBack(new ResultCallBack().onResultCallBack(ResultCallBack.SUCCESS_CODE,
                    ResultCallBack.SUCCESS_MESSAGE, null));
        }
    }

    public void goBack(String param, CallBackFunction callBackFunction) {
        // Success is answered right after posting, without waiting for the screen to actually go
        // back.
        EventBus.getDefault().post(new WebBackEvent());
        callBackFunction.onCallBack(new ResultCallBack().onResultCallBack(ResultCallBack.SUCCESS_CODE,
                ResultCallBack.SUCCESS_MESSAGE, null));
    }

    /**
     * Returns an empty object when data is not valid JSON, has no "params", or "params" is not an
     * object. For example, {"params":5} makes optJSONObject return null and yields {}.
     */
    static JSONObject params(String data) {
        try {
            JSONObject params = new JSONObject(data).optJSONObject("params");
            return params != null ? params : new JSONObject();
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
