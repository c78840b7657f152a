/*
 * Shows a short toast with the given text, and keeps no state.
 */
package com.midanor.publictransport.dthybridengine.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 描述：提示工具类
 */
public class ToastUtil {
    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
