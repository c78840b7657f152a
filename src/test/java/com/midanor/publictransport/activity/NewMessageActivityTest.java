/*
 * Tests the message centre screen, which shows the latest message of each of four kinds and opens
 * a list for each. It runs against the server AppHost starts, with the routes registered before
 * each test. open idles for 1500 ms so the screen's requests answer before any check. The user row
 * depends on login state: a signed-in user gets the list, a signed-out user gets the login route
 * with "isTurnMain" false, and a stored but expired token gets the login route with it true.
 */
package com.midanor.publictransport.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.midanor.publictransport.R;
import com.midanor.publictransport.host.AppHost;
import com.midanor.publictransport.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewMessageActivityTest {

    @Before
    public void setUp() {
        AppHost.startServer();
        MessageRoutes.register();
    }

    private NewMessageActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewMessageActivity.class);
        NewMessageActivity activity = Robolectric.buildActivity(NewMessageActivity.class, intent).setup().get();
        AppHost.idleFor(1500);
        return activity;
    }

    private static String text(NewMessageActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent nextStarted() {
        // getNextStartedActivity removes the intent it returns, so each call sees the next start
        // in order.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void showsTheFourKindsAndOpensTheirLists() {
        AppHost.signIn("13900000901");
        NewMessageActivity activity = open();
        assertEquals("消息中心", text(activity, R.id.tv_headerTitle));
        assertEquals("注册成功", text(activity, R.id.tv_user_info));
        assertEquals("绿色出行周", text(activity, R.id.tv_activity_info));
        assertEquals("3路临时绕行", text(activity, R.id.tv_line_info));
        assertEquals("欢迎使用澄湾公交", text(activity, R.id.tv_system_info));
        // Only the length is checked, 5 characters as in a time like 08:30, because the value
        // depends on when the message was made.
        assertEquals(5, text(activity, R.id.tv_system_time).length());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_user_point).getVisibility());

        activity.findViewById(R.id.rl_line).performClick();
        AppHost.idleFor(100);
        Intent list = nextStarted();
        assertEquals(InformationActivity.class.getName(), list.getComponent().getClassName());
        // The line row maps to type "2", just as the user row maps to "4".
        assertEquals("2", list.getStringExtra("information_type"));

        activity.findViewById(R.id.rl_user).performClick();
        // The user row waits 1500 ms, as in the expired-login test, where its click opens login
        // only after a server answer.
        AppHost.idleFor(1500);
        assertEquals("4", nextStarted().getStringExtra("information_type"));
    }

    @Test
    public void userMessagesAskASignedOutUserToLogIn() {
        NewMessageActivity activity = open();
        assertEquals("暂无消息", text(activity, R.id.tv_user_info));
        activity.findViewById(R.id.rl_user).performClick();
        AppHost.idleFor(100);
        Intent login = nextStarted();
        assertEquals(MessageRoutes.Elsewhere.class.getName(), login.getComponent().getClassName());
        // A default of true makes the check fail when the extra is missing, not only when it is
        // true.
        assertFalse(login.getBooleanExtra("isTurnMain", true));
    }

    @Test
    public void anExpiredLoginIsSentToLoginAgain() {
        // A user id and token are stored locally that the server does not know, so the user row's
        // request is refused.
        SpUtils.putInt("user_id", 77);
        SpUtils.putString("user_token", "expired-token");
        NewMessageActivity activity = open();
        activity.findViewById(R.id.rl_user).performClick();
        AppHost.idleFor(1500);
        Intent login = nextStarted();
        assertEquals(MessageRoutes.Elsewhere.class.getName(), login.getComponent().getClassName());
        // A default of false makes this fail unless the extra was really set to true.
        assertEquals(true, login.getBooleanExtra("isTurnMain", false));
    }
}
