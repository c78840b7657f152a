/*
 * Robolectric tests drive the "more" tab fragment inside a bare FragmentActivity, against the
 * SmsInbox stub that is started before each test. A signed-in state is set up through
 * SmsInbox.signIn before the tab opens, and values that arrive later are awaited with Ui.waitUntil
 * rather than a fixed idle. Pages the tab starts are read from Robolectric's queue of started
 * activities after the main looper has run its due tasks. The host field always holds the activity
 * most recently built by open.
 */
package com.midanor.publictransport.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.core.TestRoutes;
import com.midanor.publictransport.R;
import com.midanor.publictransport.activity.AboutActivity;
import com.midanor.publictransport.activity.LoginActivity;
import com.midanor.publictransport.activity.SystemSettingActivity;
import com.midanor.publictransport.host.AppHost;
import com.midanor.publictransport.host.Ui;
import com.midanor.publictransport.host.SmsInbox;
import com.midanor.publictransport.manager.LocationManager;
import com.midanor.publictransport.utils.SpUtils;
import com.midanor.publictransport.view.EntryView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.midanor.publictransport.host.Ui.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest {

    private FragmentActivity host;

    @Before
    public void startServer() {
        // Runs before every test, so the stub is up before any tab is opened.
        SmsInbox.start();
    }

    private MoreFragment open() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The theme is applied before the fragment is added, so the fragment's views are inflated
        // under the app's theme.
        host.setTheme(R.style.AppTheme);
        MoreFragment more = new MoreFragment();
        // commitNow adds the fragment synchronously, so its views can be found on the host as soon
        // as open returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, more).commitNow();
        return more;
    }

    /**
     * Looks the id up across the whole host and casts the result; it throws if the id is missing
     * or is not a TextView.
     */
    private String text(int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    private static Intent nextStarted() {
        // Running the tasks that are due now lets a navigation posted to the main looper start its
        // page before the queue is read.
        AppHost.idleFor(0);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void signedOutItShowsTheLoginAndSendsTheUserToIt() {
        TestRoutes.add("/user/login", LoginActivity.class);
        open();
        assertEquals("登录/注册", text(R.id.tv_loginAndReg));
        assertEquals("签到领碳币", text(R.id.tv_sign));
        host.findViewById(R.id.tv_sign).performClick();
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The default is false, so a true result shows the login page was asked to return to the
        // main page.
        assertTrue(login.getBooleanExtra("isTurnMain", false));
    }

    @Test
    public void signedInItShowsTheCoinsAndSignsForTheDay() {
        // The sign-in happens before open, so the tab sees a signed-in user from its first load.
        SmsInbox.signIn("13700137001");
        open();
        EntryView shop = host.findViewById(R.id.entry_green_shop);
        // The coin count arrives from the server after the tab opens; the test waits until the
        // shop entry shows 0.
        waitUntil(() -> "0碳币".equals(((TextView) shop.findViewById(R.id.tv_right)).getText().toString()));
        // The name shown ends in the last four digits of the number signed in with: 13700137001
        // shows as 用户7001.
        assertEquals("用户7001", text(R.id.tv_loginAndReg));
        assertEquals("签到", text(R.id.tv_sign));

        host.findViewById(R.id.tv_sign).performClick();
        // The sign button's text changes once the sign-in for the day succeeds, which marks the
        // request as done.
        waitUntil(() -> "签到日历".equals(text(R.id.tv_sign)));
        // The reward tip is a toast with a custom view, so its texts are read from the toast's
        // view.
        View tip = ShadowToast.getLatestToast().getView();
        assertEquals("+5碳币", ((TextView) tip.findViewById(R.id.tv_carbon_count)).getText().toString());
        // The sign rule page's first extra comes on the 6th day.
        assertEquals("已累计签到1天，再签到5天有惊喜哦~", ((TextView) tip.findViewById(R.id.tv_carbon_des)).getText().toString());
        assertTrue(SpUtils.getBoolean("carbon_sign", false));
        // The balance goes from 0 to 5, matching the "+5碳币" in the tip.
        waitUntil(() -> "5碳币".equals(((TextView) shop.findViewById(R.id.tv_right)).getText().toString()));
    }

    @Test
    public void theEntriesOpenTheirPages() {
        SmsInbox.signIn("13700137003");
        TestRoutes.add("/app/systemsetting", SystemSettingActivity.class);
        TestRoutes.add("/app/about", AboutActivity.class);
        TestRoutes.add("/app/feedback", Activity.class);
        TestRoutes.add("/app/bridge", Activity.class);
        open();
        host.findViewById(R.id.entry_setting).performClick();
        assertEquals(SystemSettingActivity.class.getName(), nextStarted().getComponent().getClassName());
        host.findViewById(R.id.entry_about).performClick();
        assertEquals(AboutActivity.class.getName(), nextStarted().getComponent().getClassName());
        host.findViewById(R.id.entry_feedback).performClick();
        // The feedback route maps to a plain Activity, so the test only checks that some page was
        // started.
        assertTrue(nextStarted() != null);
        host.findViewById(R.id.entry_green_shop).performClick();
        String market = nextStarted().getStringExtra("bridge_url");
        // The shop's URL must carry the user token held in SpUtils.
        assertTrue(market.contains("duiba/loginDuiba?token=" + SpUtils.getString("user_token", "")));
    }

    @Test
    public void switchesTheCityFromTheServersList() {
        open();
        host.findViewById(R.id.entry_cityswitch).performClick();
        // Waits until the city picker's window shows a city name from the server's list.
        waitUntil(() -> host.getWindow().getDecorView().findViewById(android.R.id.content) != null
                && AppHost.texts(host).contains("澄湾市"));
        Ui.tap(host, "澄湾市");
        assertEquals("澄湾市", LocationManager.getInstance().getCity());
        EntryView city = host.findViewById(R.id.entry_cityswitch);
        assertEquals("澄湾市", ((TextView) city.findViewById(R.id.tv_right)).getText().toString());
    }

    @Test
    public void sharesThroughTheShareServiceAndEarnsTheReward() {
        SmsInbox.signIn("13700137002");
        // The storage permission is granted before open, so sharing is not held up by a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open();
        // Waits until the coin label is filled in, so the account has finished loading before the
        // share starts.
        waitUntil(() -> !"".equals(((TextView) host.findViewById(R.id.entry_green_shop).findViewById(R.id.tv_right)).getText().toString()));
        host.findViewById(R.id.entry_share).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView channels = popup.getContentView().findViewById(R.id.recy_share);
        channels.measure(0, 0);
        // Measuring and laying out the list makes it create its row views, so getChildAt(0)
        // returns a row.
        channels.layout(0, 0, 1000, 300);
        assertEquals(6, channels.getAdapter().getItemCount());
        // The first channel shows the reward badge.
        assertEquals(View.VISIBLE, channels.getChildAt(0).findViewById(R.id.tv_share_reward).getVisibility());

        channels.getChildAt(0).performClick();
        // Waits until the share flag is stored, which marks the reward step as done.
        waitUntil(() -> SpUtils.getBoolean("carbon_share", false));
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.getLastShare().platform);
        assertTrue(!popup.isShowing());
    }
}
