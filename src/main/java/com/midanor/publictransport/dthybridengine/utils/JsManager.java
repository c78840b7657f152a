/*
 * Sends a bridge request to a handler class by reflection. The request's handlerName is split on
 * dots into a package suffix, a class and a method. The class is loaded under
 * com.midanor.publictransport.dthybridengine, built with the web view and context, and the method
 * is called with the full request string and the callback. Each dispatch creates a new handler
 * object, so no handler state carries over between calls.
 */
package com.midanor.publictransport.dthybridengine.utils;

import android.content.Context;

import com.midanor.publictransport.dthybridengine.jsbridge.BridgeWebView;
import com.midanor.publictransport.dthybridengine.jsbridge.CallBackFunction;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：js任务管理(反射调用js方法)
 */
public class JsManager {
    private Context context;
    private BridgeWebView webView;

    public JsManager(Context context, BridgeWebView webView) {
        this.context = context;
        this.webView = webView;
    }

    public void dispatchTask(String data, CallBackFunction function) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String handlerName = jsonObject.getString("handlerName");
            System.out.println(handlerName);
            // Example: "ui.pullToRefresh.enable" splits into {ui, pullToRefresh, enable}. The last
            // part is the method, the one before it is the class, and any earlier parts extend the
            // package. At least two parts are needed, or the index reads below throw.
            String[] strs = handlerName.split("\\.");
            System.out.println(strs[0]);

            StringBuffer mainPack = new StringBuffer("com.midanor.publictransport.dthybridengine");
            String className = strs[strs.length - 2];
            String methodName = strs[strs.length - 1];
            for (int i = 0; i < strs.length - 2; i++) {
                mainPack.append("." + strs[i]);
            }
            char[] chars = className.toCharArray();
            // Subtracting 32 turns a lowercase ASCII first letter into its capital. So
            // pullToRefresh becomes PullToRefresh, and tmp becomes
            // com.midanor.publictransport.dthybridengine.ui.PullToRefresh.
            chars[0] -= 32;//首字母大写

            String tmp = mainPack.toString() + "." + String.valueOf(chars);
            System.out.println(methodName + "==" + tmp);

            //反射
            Class cls = Class.forName(tmp);
            // The target needs a public (BridgeWebView, Context) constructor. That argument order
            // is the reverse of this class's own constructor.
            Constructor constructor = cls.getConstructor(BridgeWebView.class, Context.class);

            Object o = constructor.newInstance(webView, context);

            Method method = cls.getMethod(methodName, String.class, CallBackFunction.class);
            // The handler receives the whole request JSON, not just its params.
            method.invoke(o, data, function);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

    }


}
