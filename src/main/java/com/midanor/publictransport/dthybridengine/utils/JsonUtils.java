/*
 * Two static JSON helpers. parseJson only logs the request's params object. toJson builds a reply
 * that carries a dialog button index.
 */
package com.midanor.publictransport.dthybridengine.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：解析json
 */
public class JsonUtils {
    /*解析JSON对象*/
    public static void parseJson(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONObject params = jsonObject.getJSONObject("params");
            // Looks for a key named params inside the params object, not in the outer request.
            boolean isNull = params.isNull("params");
            System.out.println(params + "==" + isNull);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*返回json*/
    public static String toJson(int errorCode, String errorMessage, int id) {
        // Example: toJson(0, "成功", 1) yields errorCode 0, errorMessage 成功 and result {buttonIndex:
        // 1}. errorCode stays a number here, while ResultCallBack writes it as a string. A failed
        // put leaves Json null, and null is returned.
        JSONObject data = new JSONObject(); //返回数据
        JSONObject rst = new JSONObject(); //对话弹窗按钮角标
        String Json = null;

        try {
            rst.put("buttonIndex", id);

            data.put("errorCode", errorCode);
            data.put("errorMessage", errorMessage);
            data.put("result", rst);
            Json = data.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Json;
    }
}
