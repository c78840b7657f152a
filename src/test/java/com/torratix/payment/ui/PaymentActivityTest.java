/*
 * Robolectric tests of the ride-code payment screen against the server and its SMS inbox. setUp
 * routes RxJava's computation scheduler to the TestScheduler, so timed work on that scheduler
 * moves only when the test advances the clock. tearDown resets the plugins so that later tests get
 * real schedulers again. signIn logs in with a verification code over the real Retrofit client and
 * saves the user; open builds the activity. waitFor and confirmDialog step the looper until the
 * screen reaches the state the next step needs. The tests cover the signed-in flow through
 * authorize, code refresh and unauthorize, and the signed-out redirect to login.
 */
package com.torratix.payment.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.core.TestRoutes;
import com.midanor.publictransport.activity.LoginActivity;
import com.midanor.publictransport.bean.UserInfo;
import com.midanor.publictransport.host.AppHost;
import com.midanor.publictransport.host.SmsInbox;
import com.midanor.publictransport.utils.UserManager;
import com.torratix.dtcommon.net.retrofit.RetrofitClient;
import com.torratix.dtcommon.net.retrofit.cache.ApiService;
import com.torratix.payment.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {

    /**
     * The code's timers (fresh window, auto refresh) run on this clock.
     */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() {
        SmsInbox.start();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private static void signIn(String mobile) {
        ApiService api = RetrofitClient.getInstance().create(ApiService.class);
        api.sendLoginVerifyCode(mobile).blockingFirst();
        // This runs after sendLoginVerifyCode, so codeFor is asked only once the code request for
        // this mobile has been made.
        UserInfo info = api.loginByVerifyCode(mobile, SmsInbox.codeFor(mobile)).blockingFirst();
        UserManager.getInstance().saveUser(info.getItem());
    }

    private static PaymentActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class);
        return Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) {
        // Makes at most 100 rounds of idleFor(50) and returns quietly when the condition never
        // holds, so the caller's next lookup or assertion is what fails.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            AppHost.idleFor(50);
        }
    }

    private static Object codeImage(PaymentActivity screen) {
        ImageView code = screen.findViewById(R.id.qr_code);
        // Returns the Bitmap object itself so that callers can compare by identity: a regenerated
        // code is a different Bitmap. It returns null while the view is absent or not showing a
        // BitmapDrawable.
        return code == null || !(code.getDrawable() instanceof BitmapDrawable) ? null
                : ((BitmapDrawable) code.getDrawable()).getBitmap();
    }

    /**
     * Confirms the dialog on top.
     */
    private static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idleFor(0);
    }

    @Test
    public void opensTheRideCodeShowsItsQrCodeRefreshesItAndUnauthorizes() {
        signIn("13900139301");
        PaymentActivity screen = open();
        // Not opened yet: the authorize view and a dialog asking to open it.
        waitFor(() -> screen.findViewById(R.id.authorize_bottom_text) != null);
        confirmDialog();
        // Opened, no card yet: the claim-card dialog.
        waitFor(() -> screen.findViewById(R.id.collar_card_bottom_text) != null);
        screen.findViewById(R.id.collar_card_bottom_text).performClick();
        waitFor(() -> codeImage(screen) != null);
        Object first = codeImage(screen);
        TextView bottom = screen.findViewById(R.id.bottom_text);
        assertEquals(screen.getString(R.string.payment_qr_code_new_bottom_info), bottom.getText().toString());

        // While fresh a tap does nothing; once stale it makes the code anew.
        screen.findViewById(R.id.qr_code).performClick();
        AppHost.idleFor(200);
        // assertSame checks the very same Bitmap, so even an identical-looking regenerated code
        // would fail here.
        assertSame(first, codeImage(screen));
        // Only this advance moves the screen's timers, because they run on the test clock. After
        // it, the bottom text must show the stale wording.
        clock.advanceTimeBy(30, TimeUnit.SECONDS);
        AppHost.idleFor(0);
        assertEquals(screen.getString(R.string.payment_qr_code_bottom_info), bottom.getText().toString());
        screen.findViewById(R.id.qr_code).performClick();
        // Waits for a Bitmap other than the first, by identity.
        waitFor(() -> codeImage(screen) != first);
        assertNotSame(first, codeImage(screen));

        // The menu unauthorizes after a confirmation.
        screen.findViewById(R.id.iv_more).performClick();
        AppHost.idleFor(0);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = menu.getContentView().findViewById(R.id.lv_more);
        // Two entries when signed in, against one when signed out. Entry 0 is clicked through the
        // adapter's own row view.
        assertEquals(2, items.getCount());
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        AppHost.idleFor(0);
        confirmDialog();
        waitFor(() -> screen.getString(R.string.payment_bus_unauth_success).equals(ShadowToast.getTextOfLatestToast()));
        // Besides matching the resource, this pins the literal text of that string.
        assertEquals("已解除授权", ShadowToast.getTextOfLatestToast());
        assertNotNull(screen.findViewById(R.id.authorize_bottom_text));
    }

    @Test
    public void aSignedOutUserLogsInFirst() {
        // Cleared first so that the screen opens signed out even if a user was saved earlier.
        UserManager.getInstance().clearUserInfo();
        TestRoutes.add("/user/login", LoginActivity.class);
        PaymentActivity screen = open();
        AppHost.idleFor(0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // Signed out, the menu offers only the common problems.
        screen.findViewById(R.id.iv_more).performClick();
        AppHost.idleFor(0);
        ListView items = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_more);
        assertEquals(1, items.getCount());
    }
}
