/*
 * Broadcast receiver that only writes a debug log line for each intent it receives; it reads
 * nothing from the intent and changes no state.
 */
package com.midanor.publictransport.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.orhanobut.logger.Logger;

/**
 * 配置改变的广播
 */

public class ConfigChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d("配置改变了");
    }
}
