/*
 * Exercises the login screen under Robolectric: phone entry and its grouping, the SMS code request
 * and its countdown, a wrong code followed by the right one, the user agreement link, and a
 * prefilled saved number. SmsInbox.start runs before each test, and SmsInbox.codeFor later returns
 * the code sent to a number, so the test never needs to know the code in advance. A code is
 * submitted just by typing it in full, with no button press. A successful login is seen through
 * the values SpUtils stores.
 */
package com.midanor.publictransport.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.core.TestRoutes;
import com.midanor.publictransport.R;
import com.midanor.publictransport.host.AppHost;
import com.midanor.publictransport.host.SmsInbox;
import com.midanor.publictransport.utils.SpUtils;
import com.midanor.publictransport.view.PayPwdEditText;
import com.midanor.publictransport.view.PhoneEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static com.midanor.publictransport.host.Ui.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void startServer() {
        SmsInbox.start();
    }


    private static LoginActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    @Test
    public void logsInWithTheSmsCodeAfterAWrongOne() {
        LoginActivity login = open();
        PhoneEditText phone = login.findViewById(R.id.et_phone_number);
        Button getCode = login.findViewById(R.id.btn_getSecurityCode);
        // Ten digits keep the button disabled; the twelve digits typed next are cut to eleven and
        // shown in 3-4-4 groups, and only then is the button enabled.
        phone.setText("1380013800");
        AppHost.idleFor(0);
        assertFalse(getCode.isEnabled());
        phone.setText("138001380012");
        AppHost.idleFor(0);
        assertEquals("138 0013 8001", phone.getText().toString());
        assertTrue(getCode.isEnabled());

        getCode.performClick();
        // The code panel appears only after the request returns, so the test waits for it; the
        // label then reads a value from 50s to 59s because the countdown has just started.
        waitUntil(() -> login.findViewById(R.id.rl_code).getVisibility() == View.VISIBLE);
        assertFalse(getCode.isEnabled());
        assertTrue(getCode.getText().toString().matches("5\\ds"));
        String sms = SmsInbox.codeFor("13800138001");

        PayPwdEditText code = login.findViewById(R.id.code);
        // Changes only the sixth character and wraps 9 to 0, so a code 123459 becomes 123450 and a
        // code 123454 becomes 123455; this needs a code of at least six characters.
        String wrong = sms.substring(0, 5) + (sms.charAt(5) == '9' ? '0' : (char) (sms.charAt(5) + 1));
        code.getEditText().setText(wrong);
        TextView error = login.findViewById(R.id.tv_error);
        waitUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("验证码错误或已过期", error.getText().toString());
        // A rejected code empties the field and leaves no user id stored.
        assertEquals("", code.getPwdText());
        assertEquals(0, SpUtils.getInt("user_id", 0));

        code.getEditText().setText(sms);
        // Typing the correct code logs in and finishes the screen; the saved nickname is the fixed
        // prefix followed by the last four digits of the number.
        waitUntil(login::isFinishing);
        assertNotEquals(0, SpUtils.getInt("user_id", 0));
        assertEquals("13800138001", SpUtils.getString("user_mobile", ""));
        assertEquals("用户8001", SpUtils.getString("user_nickname", ""));
    }

    @Test
    public void opensTheUserAgreement() {
        // The agreement route is registered so that the click resolves to UserAgreementActivity.
        TestRoutes.add("/user/useragreement", UserAgreementActivity.class);
        LoginActivity login = open();
        login.findViewById(R.id.ll_user_agree).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Robolectric only records the start, so the agreement screen is built here from the
        // recorded intent.
        UserAgreementActivity agreement = Robolectric.buildActivity(UserAgreementActivity.class, intent).setup().get();
        assertEquals("用户协议", ((TextView) agreement.findViewById(R.id.tv_headerTitle)).getText().toString());
        assertTrue(((TextView) agreement.findViewById(R.id.tv_agressment)).getText().toString().contains("个人信息"));
        agreement.findViewById(R.id.iv_back).performClick();
        assertTrue(agreement.isFinishing());
    }

    @Test
    public void theResendButtonCountsDownSixtySeconds() {
        TestScheduler clock = new TestScheduler();
        // Every computation-scheduler timer now runs on this virtual clock, so the countdown moves
        // only when the test advances it; the handler is reset in finally so later tests get the
        // real scheduler again.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        try {
            LoginActivity login = open();
            ((TextView) login.findViewById(R.id.et_phone_number)).setText("13800138002");
            Button getCode = login.findViewById(R.id.btn_getSecurityCode);
            login.startCountdown();
            // triggerActions fires the tick due at time zero, which shows 59s; 58 more seconds
            // reach 1s, and one more second ends the countdown, 60 labels in all.
            clock.triggerActions();
            AppHost.idleFor(0);
            assertEquals("59s", getCode.getText().toString());
            assertFalse(getCode.isEnabled());
            clock.advanceTimeBy(58, TimeUnit.SECONDS);
            AppHost.idleFor(0);
            assertEquals("1s", getCode.getText().toString());
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            AppHost.idleFor(0);
            // At the end the default label comes back and the button is enabled again, with a full
            // eleven-digit number in the field.
            assertEquals("获取验证码", getCode.getText().toString());
            assertTrue(getCode.isEnabled());
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }
    }

    @Test
    public void theSavedMobileShowsInGroups() {
        // The mobile is saved before the screen opens, so the screen shows it on creation in the
        // same grouped form.
        SpUtils.putString("user_mobile", "13800138003");
        LoginActivity login = open();
        assertEquals("138 0013 8003", ((TextView) login.findViewById(R.id.et_phone_number)).getText().toString());
    }
}
