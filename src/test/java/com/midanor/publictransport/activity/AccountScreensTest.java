/*
 * End-to-end tests of the account screens: resetting a password with an SMS code and then logging
 * in, a refused login, changing the nickname, and changing the phone number over two screens. Each
 * test opens a real activity, types into its fields and runs the main looper with AppHost.idleFor
 * so that text watchers react. Replies from the server arrive asynchronously, so the tests wait on
 * them with waitUntil. SmsInbox collects the codes that the screens ask for. Results are checked
 * in three places: the values saved in SpUtils, the UserManager login state, and the server
 * itself, queried through api().
 */
package com.midanor.publictransport.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.core.TestRoutes;
import com.midanor.publictransport.R;
import com.midanor.publictransport.host.AppHost;
import com.midanor.publictransport.host.SmsInbox;
import com.midanor.publictransport.utils.SpUtils;
import com.midanor.publictransport.utils.UserManager;
import com.midanor.publictransport.view.PayPwdEditText;
import com.torratix.dtcommon.net.retrofit.RetrofitClient;
import com.torratix.dtcommon.net.retrofit.cache.ApiService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.midanor.publictransport.host.Ui.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * The service is built from the same RetrofitClient singleton that the screens use, so the
     * test reads the data that their requests left on the server.
     */
    private static ApiService api() {
        return RetrofitClient.getInstance().create(ApiService.class);
    }

    @Before
    public void startServer() {
        // This runs before each test, so each test starts with the inbox running.
        SmsInbox.start();
    }


    /**
     * setup() creates, starts and resumes the activity with the given intent before returning it.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    @Test
    public void setsAPasswordWithACodeThenLogsInWithIt() {
        ChangeLoginPasswordActivity reset = open(ChangeLoginPasswordActivity.class,
                intent(ChangeLoginPasswordActivity.class).putExtra("mobile", "13900139001").putExtra("isLockPhone", true));
        TextView phone = reset.findViewById(R.id.et_phone_number);
        // The 11-digit number is shown grouped 3-4-4, so "13900139001" appears as "139 0013 9001".
        // Because isLockPhone is true, the field is disabled.
        assertEquals("139 0013 9001", phone.getText().toString());
        assertFalse(phone.isEnabled());
        reset.findViewById(R.id.btn_getSecurityCode).performClick();
        // The code is sent through a network request, so the test waits until the inbox holds a
        // code for this number before it types that code.
        waitUntil(() -> SmsInbox.codeFor("13900139001") != null);
        ((PayPwdEditText) reset.findViewById(R.id.code)).getEditText().setText(SmsInbox.codeFor("13900139001"));
        ((EditText) reset.findViewById(R.id.et_password)).setText("secret7");
        ((EditText) reset.findViewById(R.id.et_confirmPassword)).setText("secret8");
        // idleFor(0) runs the main-looper tasks that the text changes posted, so the button's
        // enabled state is current when it is read.
        AppHost.idleFor(0);
        Button ok = reset.findViewById(R.id.btn_ok);
        assertTrue(ok.isEnabled());
        ok.performClick();
        // The two passwords do not match, so the screen refuses with a toast and stays open. The
        // confirmation is then corrected and the same button is clicked again.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        ((EditText) reset.findViewById(R.id.et_confirmPassword)).setText("secret7");
        ok.performClick();
        waitUntil(reset::isFinishing);
        // Clearing the user here means the login screen below starts signed out, so isLogin at the
        // end reflects that login only.
        UserManager.getInstance().clearUserInfo();

        LoginByPasswordActivity login = open(LoginByPasswordActivity.class,
                intent(LoginByPasswordActivity.class).putExtra("mobile", "13900139001"));
        EditText password = login.findViewById(R.id.et_password);
        Button loginButton = login.findViewById(R.id.btn_ok);
        password.setText("secre");
        AppHost.idleFor(0);
        // A 5-character password keeps the button disabled and the 7-character one enables it.
        assertFalse(loginButton.isEnabled());
        password.setText("secret7");
        AppHost.idleFor(0);
        assertTrue(loginButton.isEnabled());
        loginButton.performClick();
        waitUntil(login::isFinishing);
        // A successful login saves the number under the "user_mobile" key.
        assertEquals("13900139001", SpUtils.getString("user_mobile", ""));
        assertTrue(UserManager.getInstance().isLogin());
    }

    @Test
    public void aWrongPasswordIsRefused() {
        LoginByPasswordActivity login = open(LoginByPasswordActivity.class,
                intent(LoginByPasswordActivity.class).putExtra("mobile", "13900139002"));
        ((EditText) login.findViewById(R.id.et_password)).setText("12345678901234");
        AppHost.idleFor(0);
        login.findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(UserManager.getInstance().isLogin());
    }

    @Test
    public void changesTheNickname() {
        // The user is signed in before the screen opens, so the screen loads that user's current
        // name.
        SmsInbox.signIn("13900139003");
        ChangeNicknameActivity screen = open(ChangeNicknameActivity.class, intent(ChangeNicknameActivity.class));
        EditText name = screen.findViewById(R.id.et_inputNickName);
        Button save = screen.findViewById(R.id.btn_save);
        // The default nickname is "用户" followed by the last four digits of the number, so
        // 13900139003 gives "用户9003".
        assertEquals("用户9003", name.getText().toString());
        AppHost.idleFor(0);
        // Save stays disabled while the name is unchanged.
        assertFalse(save.isEnabled());
        name.setText("早班车");
        AppHost.idleFor(0);
        save.performClick();
        waitUntil(screen::isFinishing);
        assertEquals("早班车", SpUtils.getString("user_nickname", ""));
        // The new name must be both saved locally and stored on the server.
        assertEquals("早班车", api().getUserInfo().blockingFirst().getItem().getNickname());
    }

    @Test
    public void changesThePhoneInTwoSteps() {
        SmsInbox.signIn("13900139004");
        // The route is registered so that the navigation call behind the first screen's button
        // starts BindNewPhoneActivity.
        TestRoutes.add("/user/bindnewphone", BindNewPhoneActivity.class);
        ChangePhoneActivity verify = open(ChangePhoneActivity.class, intent(ChangePhoneActivity.class));
        assertEquals("139 0013 9004", ((TextView) verify.findViewById(R.id.et_phone_number)).getText().toString());
        Button getOldCode = verify.findViewById(R.id.btn_getSecurityCode);
        getOldCode.performClick();
        // The button shows a "重发(" countdown once the code has been sent, and that is taken as the
        // sign that the inbox holds the code.
        waitUntil(() -> getOldCode.getText().toString().startsWith("重发("));
        ((EditText) verify.findViewById(R.id.et_securityCode)).setText(SmsInbox.codeFor("13900139004"));
        AppHost.idleFor(0);
        verify.findViewById(R.id.btn_test).performClick();
        // peek only checks whether an intent was recorded; getNextStartedActivity then takes it
        // off the queue.
        waitUntil(() -> shadowOf(verify).peekNextStartedActivity() != null);
        Intent next = shadowOf(verify).getNextStartedActivity();
        // The first screen passes the verified code on to the next step as the "oldSecurityCode"
        // extra.
        assertEquals(SmsInbox.codeFor("13900139004"), next.getStringExtra("oldSecurityCode"));

        // Robolectric only records started intents, so the second screen is opened here from that
        // recorded intent.
        BindNewPhoneActivity bind = open(BindNewPhoneActivity.class, next);
        ((EditText) bind.findViewById(R.id.et_phone_number)).setText("13900139104");
        AppHost.idleFor(0);
        bind.findViewById(R.id.btn_getSecurityCode).performClick();
        waitUntil(() -> SmsInbox.codeFor("13900139104") != null);
        ((EditText) bind.findViewById(R.id.et_securityCode)).setText(SmsInbox.codeFor("13900139104"));
        AppHost.idleFor(0);
        bind.findViewById(R.id.btn_ok).performClick();
        waitUntil(bind::isFinishing);
        // Finishing the bind step must also close the verification screen.
        assertTrue(verify.isFinishing());
        assertEquals("13900139104", SpUtils.getString("user_mobile", ""));
        assertEquals("13900139104", api().getUserInfo().blockingFirst().getItem().getMobile());
    }
}
