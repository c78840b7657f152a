/*
 * Builds the JSON reply string that bridge handlers pass to their callbacks from a code, a message
 * and an optional result. It offers fixed code and message pairs for success, failure and cancel.
 */
package com.midanor.publictransport.dthybridengine.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：结果回调
 */
public class ResultCallBack {
    public static final int SUCCESS_CODE = 0;
    public static final String SUCCESS_MESSAGE = "成功";
    public static final int FAIL_CODE = 1;
    public static final String FAIL_MESSAGE = "失败";
    public static final int CANCEL_CODE = -1;
    public static final String CANCEL_MESSAGE = "取消";

    public String onResultCallBack(int errorCode, String errorMessage, Object result) {
        JSONObject jsonObject = new JSONObject();
        String Json = null;
        try {
            // The code is stored as a string, so 0 goes out as "0". A null result removes the
            // result key instead of writing null, so onResultCallBack(0, "成功", null) carries only
            // errorCode and errorMessage.
            jsonObject.put("errorCode", errorCode + "");
            jsonObject.put("errorMessage", errorMessage);
            jsonObject.put("result", result);
            Json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Json;
    }
}
