/*
 * Handles callbacks from the Alibaba mobile push SDK. When a notification arrives, it vibrates or
 * stays silent depending on a reminder type saved in preferences. When a pass-through message
 * arrives, it parses the JSON body as a CommonResult and starts repeat-login handling if the
 * result code is -108. The other notification callbacks do nothing.
 */
package com.midanor.publictransport.receiver;

import android.content.Context;
import android.os.Vibrator;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.torratix.dtcommon.bean.CommonResult;
import com.midanor.publictransport.mvp.utils.SessionManager;
import com.midanor.publictransport.utils.SpUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Map;

/**
 * 阿里移动推送的消息接收
 */

public class AlertReceiver extends MessageReceiver {

    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {

        // The reminder type is read again on every notification. If none was saved it defaults to
        // 30, so the phone vibrates until another type is stored.
        int type = SpUtils.getInt("remind_type", 30);

        // 提醒类型为 20 或 30 时振动
        switch (type) {
            case 20:
            case 30:
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                // The pattern alternates pause and vibration: a 100 ms pause, a 400 ms buzz, a 100
                // ms pause, then another 400 ms buzz. Repeat index -1 plays the pattern once.
                vibrator.vibrate(new long[]{100, 400, 100, 400}, -1);   // 震动频率，数字为毫秒
                break;
            default:
                break;
        }
    }

    /**
     * 处理透传消息
     */
    @Override
    public void onMessage(final Context context, final CPushMessage cPushMessage) {
        if (cPushMessage != null) {
            String content = cPushMessage.getContent();
            if (!TextUtils.isEmpty(content)) {
                Gson gson = new Gson();
                CommonResult commonResult;
                try {
                    commonResult = gson.fromJson(content, CommonResult.class);
                } catch (JsonSyntaxException e) {
                    // A body that is not valid JSON is dropped silently, and nothing else is done
                    // with the message.
                    return;
                }
                if (commonResult != null) {
                    // -108：账号在别处登录
                    if (commonResult.getResult() == -108) {
                        SessionManager.getInstance().handleRepeatLogin();
                    }
                }
            }
        }
    }

    @Override
    public void onNotificationOpened(Context context, String s, String s1, String s2) {

    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String s, String s1, String s2) {

    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String s, String s1, Map<String, String> map, int i, String s2, String s3) {

    }

    @Override
    public void onNotificationRemoved(Context context, String s) {

    }
}
