package com.alibaba.sdk.android.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Aliyun push SDK's receiver base class (not served here; there is no push
 * channel). A delivered push is a broadcast to the subclass with this plain layout:
 * <ul>
 * <li>EXTRA_TYPE ("push_type"): one of TYPE_MESSAGE, TYPE_NOTIFICATION, TYPE_OPENED,
 * TYPE_CLICKED_NO_ACTION, TYPE_RECEIVED_IN_APP, TYPE_REMOVED;</li>
 * <li>EXTRA_TITLE ("title"), EXTRA_CONTENT ("content": a message's payload or a notification's
 * summary), EXTRA_MESSAGE_ID ("message_id", for TYPE_REMOVED);</li>
 * <li>EXTRA_EXTRAS ("extras"): a Bundle of String values, handed on as a Map (or, to the opened and
 * clicked hooks, as a JSON object string);</li>
 * <li>for TYPE_RECEIVED_IN_APP: EXTRA_OPEN_TYPE ("open_type", int), EXTRA_OPEN_ACTIVITY
 * ("open_activity"), EXTRA_OPEN_URL ("open_url").</li>
 * </ul>
 * onReceive hands it to the matching hook (a notification is first shown in the status bar); a
 * broadcast of another type is ignored.
 */
public abstract class MessageReceiver extends BroadcastReceiver {

    public static final String EXTRA_TYPE = "push_type";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_MESSAGE_ID = "message_id";
    public static final String EXTRA_EXTRAS = "extras";
    public static final String EXTRA_OPEN_TYPE = "open_type";
    public static final String EXTRA_OPEN_ACTIVITY = "open_activity";
    public static final String EXTRA_OPEN_URL = "open_url";

    public static final String TYPE_MESSAGE = "message";
    public static final String TYPE_NOTIFICATION = "notification";
    public static final String TYPE_OPENED = "notification_opened";
    public static final String TYPE_CLICKED_NO_ACTION = "notification_clicked_no_action";
    public static final String TYPE_RECEIVED_IN_APP = "notification_received_in_app";
    public static final String TYPE_REMOVED = "notification_removed";

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra(EXTRA_TYPE);
        String title = intent.getStringExtra(EXTRA_TITLE);
        String content = intent.getStringExtra(EXTRA_CONTENT);
        Map<String, String> extras = extras(intent.getBundleExtra(EXTRA_EXTRAS));
        if (TYPE_MESSAGE.equals(type)) {
            onMessage(context, new CPushMessage(content));
        } else if (TYPE_NOTIFICATION.equals(type)) {
            showNotification(context, title, content);
            onNotification(context, title, content, extras);
        } else if (TYPE_OPENED.equals(type)) {
            onNotificationOpened(context, title, content, new JSONObject(extras).toString());
        } else if (TYPE_CLICKED_NO_ACTION.equals(type)) {
            onNotificationClickedWithNoAction(context, title, content, new JSONObject(extras).toString());
        } else if (TYPE_RECEIVED_IN_APP.equals(type)) {
            onNotificationReceivedInApp(context, title, content, extras, intent.getIntExtra(EXTRA_OPEN_TYPE, 0),
                    intent.getStringExtra(EXTRA_OPEN_ACTIVITY), intent.getStringExtra(EXTRA_OPEN_URL));
        } else if (TYPE_REMOVED.equals(type)) {
            onNotificationRemoved(context, intent.getStringExtra(EXTRA_MESSAGE_ID));
        }
    }

    /**
     * A notification push is shown in the status bar (as the push SDK does), then handed on.
     */
    private static void showNotification(Context context, String title, String summary) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon
                        : android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(summary)
                .setAutoCancel(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("push", "push", NotificationManager.IMPORTANCE_DEFAULT));
            builder.setChannelId("push");
        }
        manager.notify((int) System.currentTimeMillis(), builder.build());
    }

    private static Map<String, String> extras(Bundle bundle) {
        Map<String, String> map = new HashMap<>();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                map.put(key, value == null ? null : String.valueOf(value));
            }
        }
        return map;
    }

    protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    protected abstract void onMessage(Context context, CPushMessage cPushMessage);

    protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationReceivedInApp(Context context, String title, String summary,
                                                        Map<String, String> extraMap, int openType,
                                                        String openActivity, String openUrl);

    protected abstract void onNotificationRemoved(Context context, String messageId);
}
