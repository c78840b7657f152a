/*
 * Robolectric tests of how a repeat login signs the user out, and of mobile number checking. The
 * first seeds a signed-in user through SpUtils, registers the dialog route, calls
 * handleRepeatLogin, then expects the user signed out, the token and nickname read back empty, and
 * GlobalDialog started with the expected title extra. The second feeds isMobile valid, wrongly
 * prefixed, short, spaced and null input.
 */
package com.midanor.publictransport.utils;

import android.content.Intent;

import com.alibaba.android.arouter.core.TestRoutes;
import com.midanor.publictransport.mvp.utils.GlobalDialog;
import com.midanor.publictransport.mvp.utils.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {

    @Test
    public void aRepeatLoginSignsOutAndShowsTheGlobalDialog() {
        SpUtils.putInt("user_id", 7);
        SpUtils.putString("user_token", "t7");
        SpUtils.putString("user_nickname", "小明");
        // Checked before the call so that the later false shows it was handleRepeatLogin that
        // signed the user out.
        assertTrue(UserManager.getInstance().isLogin());
        TestRoutes.add("/app/globaldialog", GlobalDialog.class);

        SessionManager.getInstance().handleRepeatLogin();

        assertFalse(UserManager.getInstance().isLogin());
        assertEquals("", SpUtils.getString("user_token", ""));
        assertEquals("", SpUtils.getString("user_nickname", ""));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GlobalDialog.class.getName(), intent.getComponent().getClassName());
        assertEquals("下线通知", intent.getStringExtra("globaldialog_title"));
    }

    @Test
    public void aMobileIsElevenDigitsFromOneThreeToOneNine() {
        assertTrue(ValidateUtils.isMobile("13800138000"));
        assertTrue(ValidateUtils.isMobile("19912345678"));
        // This number has eleven digits, but its second digit is 2, which is outside 3 to 9.
        assertFalse(ValidateUtils.isMobile("12800138000"));
        assertFalse(ValidateUtils.isMobile("1380013800"));
        assertFalse(ValidateUtils.isMobile("138 0013 8000"));
        assertFalse(ValidateUtils.isMobile(null));
    }
}
