package com.midanor.publictransport.dthybridengine.jsbridge;

import com.midanor.publictransport.dthybridengine.utils.ResultCallBack;

/**
 * Takes the page's messages that name no handler: nothing handles them, so the page is told so.
 */
public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack(new ResultCallBack().onResultCallBack(ResultCallBack.FAIL_CODE,
                    ResultCallBack.FAIL_MESSAGE, null));
        }
    }
}
