/*
 * Tests the bus sign-up flow. The intro screen opens the detail form, and the form takes boarding
 * and alighting places and times. Submit then shows a success view, refuses bad input, or sends a
 * signed-out user to login. Places are given by posting the CommonPositionEvent that a pick on the
 * position screen sends, and times by setting the picker's two NumberPicker wheels and tapping its
 * confirm text. signIn logs a user in through the API with the code from SmsInbox and saves it
 * with UserManager, without the login screen.
 */
package com.midanor.publictransport.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.android.arouter.core.TestRoutes;
import com.midanor.publictransport.R;
import com.midanor.publictransport.bean.CommonPositionInfo;
import com.midanor.publictransport.bean.UserInfo;
import com.midanor.publictransport.event.CommonPositionEvent;
import com.midanor.publictransport.event.ErrorModeEvent;
import com.midanor.publictransport.host.AppHost;
import com.midanor.publictransport.host.SmsInbox;
import com.midanor.publictransport.utils.UserManager;
import com.midanor.publictransport.view.OrderBusView;
import com.torratix.dtcommon.net.retrofit.RetrofitClient;
import com.torratix.dtcommon.net.retrofit.cache.ApiService;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderBusActivityTest {

    @Before
    public void startServer() {
        SmsInbox.start();
    }

    @After
    public void clearStickyEvents() {
        // pickPlace checks that a sticky ErrorModeEvent exists, and one left over from an earlier
        // test would let that check pass without the tap.
        EventBus.getDefault().removeAllStickyEvents();
    }

    private static void signIn(String mobile) {
        ApiService api = RetrofitClient.getInstance().create(ApiService.class);
        api.sendLoginVerifyCode(mobile).blockingFirst();
        // The code is read from SmsInbox only after sendLoginVerifyCode has finished, which
        // blockingFirst ensures.
        UserInfo info = api.loginByVerifyCode(mobile, SmsInbox.codeFor(mobile)).blockingFirst();
        UserManager.getInstance().saveUser(info.getItem());
    }

    private static OrderBusDetailActivity openForm() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderBusDetailActivity.class);
        return Robolectric.buildActivity(OrderBusDetailActivity.class, intent).setup().get();
    }

    /**
     * Taps the row, and the position screen answers with the place, as it does after a pick.
     */
    private static void pickPlace(OrderBusDetailActivity form, int row, String name, double lat, double lng) {
        // The tap must leave a sticky ErrorModeEvent; the test then posts the position event
        // itself, because no position screen is running, and idles so the form receives it.
        form.findViewById(row).performClick();
        AppHost.idleFor(0);
        assertNotNull(EventBus.getDefault().getStickyEvent(ErrorModeEvent.class));
        CommonPositionInfo.ItemsBean item = new CommonPositionInfo.ItemsBean();
        item.setName(name);
        item.setLat(lat);
        item.setLng(lng);
        CommonPositionEvent event = new CommonPositionEvent();
        event.setItem(item);
        EventBus.getDefault().post(event);
        AppHost.idleFor(0);
    }

    /**
     * Taps the row, turns the picker's wheels and confirms.
     */
    private static void pickTime(Activity form, int row, int hour, int minute) {
        form.findViewById(row).performClick();
        AppHost.idleFor(0);
        // All views in the activity's window are gathered, so the picker must be part of that
        // window for its wheels to be found.
        List<View> views = new ArrayList<>();
        collect(form.getWindow().getDecorView(), views);
        List<NumberPicker> wheels = new ArrayList<>();
        View confirm = null;
        for (View v : views) {
            if (v instanceof NumberPicker) {
                wheels.add((NumberPicker) v);
            } else if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) {
                confirm = v;
            }
        }
        // Exactly two wheels are expected, with hour first and minute second in traversal order;
        // if no confirm text is found, confirm stays null and the click throws.
        assertEquals(2, wheels.size());
        wheels.get(0).setValue(hour);
        wheels.get(1).setValue(minute);
        confirm.performClick();
        AppHost.idleFor(0);
    }

    private static void collect(View view, List<View> out) {
        // Depth-first pre-order: each view is added before its children, so the list follows the
        // layout tree.
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first OrderBusView in the window, or null while no success view is shown.
     */
    private static OrderBusView successView(Activity activity) {
        List<View> views = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), views);
        for (View v : views) {
            if (v instanceof OrderBusView) {
                return (OrderBusView) v;
            }
        }
        return null;
    }

    @Test
    public void takesPlacesAndTimesAndSubmitsTheRequest() {
        signIn("13900139201");
        // The detail route is registered so that the intro's button resolves to
        // OrderBusDetailActivity.
        TestRoutes.add("/app/orderbusdetail", OrderBusDetailActivity.class);
        OrderBusActivity intro = Robolectric.buildActivity(OrderBusActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderBusActivity.class)).setup().get();
        assertEquals("报名", text(intro, R.id.tv_headerTitle));
        intro.findViewById(R.id.btn_start_order_bus).performClick();
        AppHost.idleFor(0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderBusDetailActivity.class.getName(), next.getComponent().getClassName());
        // A default of true makes this fail unless the intro set "isfromh5" to false explicitly.
        assertFalse(next.getBooleanExtra("isfromh5", true));

        // Robolectric does not launch the recorded intent, so the form is built directly.
        OrderBusDetailActivity form = openForm();
        View submit = form.findViewById(R.id.btn_submit);
        // Submit stays disabled until both places and both times are set.
        assertFalse(submit.isEnabled());
        pickPlace(form, R.id.rl_up_poi, "澄湾火车站", 30.6102, 119.9120);
        pickPlace(form, R.id.rl_down_poi, "科技园", 30.6301, 119.9355);
        pickTime(form, R.id.rl_up_time, 8, 30);
        pickTime(form, R.id.rl_down_time, 9, 15);
        assertEquals("澄湾火车站", text(form, R.id.tv_up_poi));
        assertEquals("科技园", text(form, R.id.tv_down_poi));
        // Hours and minutes are shown with two digits each, so 8 and 30 give 08:30.
        assertEquals("08:30", text(form, R.id.tv_up_time));
        assertEquals("09:15", text(form, R.id.tv_down_time));
        assertTrue(submit.isEnabled());

        submit.performClick();
        // Polls at most 100 times with 50 ms idles, up to 5 seconds, until the success view
        // appears after the submit request.
        for (int i = 0; i < 100 && successView(form) == null; i++) {
            AppHost.idleFor(50);
        }
        OrderBusView success = successView(form);
        assertNotNull(success);
        assertTrue(AppHost.texts(form).contains("报名成功"));
    }

    @Test
    public void refusesMissingFieldsAndTheSamePlace() {
        signIn("13900139202");
        OrderBusDetailActivity form = openForm();
        View submit = form.findViewById(R.id.btn_submit);
        pickPlace(form, R.id.rl_up_poi, "科技园", 30.6301, 119.9355);
        pickTime(form, R.id.rl_up_time, 8, 30);
        pickTime(form, R.id.rl_down_time, 9, 15);
        // The alighting place is still empty.
        assertFalse(submit.isEnabled());

        // The same place at both ends still enables submit, so the same-place rule is checked only
        // on the click, where it shows a toast and no success view.
        pickPlace(form, R.id.rl_down_poi, "科技园", 30.6301, 119.9355);
        assertTrue(submit.isEnabled());
        submit.performClick();
        AppHost.idleFor(300);
        assertEquals("上车地点和下车地点不能相同", ShadowToast.getTextOfLatestToast());
        assertNull(successView(form));
    }

    @Test
    public void aSignedOutUserIsSentToLogin() {
        // Clearing the user sends the submit to login, and the route points at LoginActivity so
        // that its class can be checked.
        UserManager.getInstance().clearUserInfo();
        TestRoutes.add("/user/login", LoginActivity.class);
        OrderBusDetailActivity form = openForm();
        pickPlace(form, R.id.rl_up_poi, "澄湾火车站", 30.6102, 119.9120);
        pickPlace(form, R.id.rl_down_poi, "科技园", 30.6301, 119.9355);
        pickTime(form, R.id.rl_up_time, 8, 30);
        pickTime(form, R.id.rl_down_time, 9, 15);
        form.findViewById(R.id.btn_submit).performClick();
        AppHost.idleFor(0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The form shows no success view after being sent to login.
        assertNull(successView(form));
    }
}
