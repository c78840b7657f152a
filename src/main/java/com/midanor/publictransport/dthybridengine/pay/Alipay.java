package com.midanor.publictransport.dthybridengine.pay;

import android.content.Context;

import com.midanor.publictransport.dthybridengine.jsbridge.BridgeWebView;
import com.midanor.publictransport.dthybridengine.jsbridge.CallBackFunction;
import com.midanor.publictransport.dthybridengine.utils.ResultCallBack;
import com.midanor.publictransport.event.AlipayOrderEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：支付宝支付。The result comes back to the page by loading its redirect URL with it.
 */
public class Alipay {
    private Context mContext;
    private BridgeWebView mBridgeWebView;

    public Alipay(BridgeWebView bridgeWebView, Context context) {
        mBridgeWebView = bridgeWebView;
        mContext = context;
    }

    /**
     * params: orderInfo, redirectUrl, orderId, and isCancelDo (whether a cancelled payment is
     * reported to the redirect URL too; true when left out).
     */
    public void pay(String param, CallBackFunction callBackFunction) {
        JSONObject params;
        try {
            params = new JSONObject(param).optJSONObject("params");
        } catch (JSONException e) {
            params = null;
        }
        if (params == null) {
            callBackFunction.onCallBack(new ResultCallBack().onResultCallBack(ResultCallBack.FAIL_CODE,
                    ResultCallBack.FAIL_MESSAGE, null));
            return;
        }
        EventBus.getDefault().post(new AlipayOrderEvent(params.optString("orderInfo", ""),
                params.optString("redirectUrl", ""), params.optString("orderId", ""),
                params.optBoolean("isCancelDo", true)));
        callBackFunction.onCallBack(new ResultCallBack().onResultCallBack(ResultCallBack.SUCCESS_CODE,
                ResultCallBack.SUCCESS_MESSAGE, null));
    }
}
