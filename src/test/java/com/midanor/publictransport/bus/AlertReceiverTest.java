/*
 * Drives AlertReceiver.onReceive directly with intents shaped like push broadcasts, then checks
 * the effects through Robolectric shadows. Notification pushes post a notification and may
 * vibrate, depending on the stored remind_type. Message pushes whose JSON carries result -108 sign
 * the user out and open the global dialog route. Login state is seeded through the SpUtils keys
 * user_id and user_token.
 */
package com.midanor.publictransport.bus;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.alibaba.android.arouter.core.TestRoutes;
import com.alibaba.sdk.android.push.MessageReceiver;
import com.midanor.publictransport.mvp.utils.GlobalDialog;
import com.midanor.publictransport.receiver.AlertReceiver;
import com.midanor.publictransport.utils.SpUtils;
import com.midanor.publictransport.utils.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVibrator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlertReceiverTest {

    /**
     * All pushes and system services in a test share this application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The type, title and content go under the extra keys MessageReceiver defines. onReceive runs
     * synchronously, so the assertions can follow at once.
     */
    private void push(String type, String title, String content) {
        Intent intent = new Intent("com.alibaba.sdk.android.push.RECEIVE")
                .putExtra(MessageReceiver.EXTRA_TYPE, type)
                .putExtra(MessageReceiver.EXTRA_TITLE, title)
                .putExtra(MessageReceiver.EXTRA_CONTENT, content);
        new AlertReceiver().onReceive(app, intent);
    }

    private ShadowVibrator vibrator() {
        // The shadow exposes whether the vibrator is running and the last pattern it was given.
        return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
    }

    @Test
    public void anArrivalReminderIsShownAndVibrates() {
        // No remind_type is stored in this test, and the push still vibrates.
        push(MessageReceiver.TYPE_NOTIFICATION, "到站提醒", "1路即将到达客运中心");

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The push's title and content are copied into the posted notification.
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("到站提醒", shadowOf(shown).getContentTitle().toString());
        assertEquals("1路即将到达客运中心", shadowOf(shown).getContentText().toString());
        assertTrue(vibrator().isVibrating());
        // The pattern is off 100 ms, on 400 ms, repeated once.
        assertArrayEquals(new long[]{100, 400, 100, 400}, vibrator().getPattern());
    }

    @Test
    public void onlyTheVibratingReminderTypesVibrate() {
        // With remind_type 10 the reminder does not vibrate; with 20 it does. The same vibrator
        // shadow is checked after each push.
        SpUtils.putInt("remind_type", 10);
        push(MessageReceiver.TYPE_NOTIFICATION, "到站提醒", "1路即将到达客运中心");
        assertFalse(vibrator().isVibrating());

        SpUtils.putInt("remind_type", 20);
        push(MessageReceiver.TYPE_NOTIFICATION, "到站提醒", "1路即将到达客运中心");
        assertTrue(vibrator().isVibrating());
    }

    @Test
    public void aRepeatLoginPushSignsOutAndShowsTheGlobalDialog() {
        // A stored user id and token make UserManager report a signed-in user.
        SpUtils.putInt("user_id", 9);
        SpUtils.putString("user_token", "t9");
        // The route is registered so that navigating to the global dialog path resolves to the
        // GlobalDialog class.
        TestRoutes.add("/app/globaldialog", GlobalDialog.class);

        // A message push carries no title, only a JSON body.
        push(MessageReceiver.TYPE_MESSAGE, null, "{\"result\":-108,\"message\":\"账号在别处登录\"}");

        assertFalse(UserManager.getInstance().isLogin());
        // getNextStartedActivity also removes the intent it returns.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(GlobalDialog.class.getName(), opened.getComponent().getClassName());
        // The dialog is opened with a sign-out title, not the server's message text.
        assertEquals("下线通知", opened.getStringExtra("globaldialog_title"));
    }

    @Test
    public void anotherMessageLeavesTheUserSignedIn() {
        SpUtils.putInt("user_id", 9);
        // Neither a non-matching result code nor an empty body signs out or starts anything.
        push(MessageReceiver.TYPE_MESSAGE, null, "{\"result\":0,\"message\":\"\"}");
        push(MessageReceiver.TYPE_MESSAGE, null, "");
        assertTrue(UserManager.getInstance().isLogin());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aMessageThatIsNotJsonIsIgnored() {
        SpUtils.putInt("user_id", 9);
        // Plain text that does not parse as JSON leaves the login untouched.
        push(MessageReceiver.TYPE_MESSAGE, null, "1路即将到达客运中心");
        assertTrue(UserManager.getInstance().isLogin());
    }
}
