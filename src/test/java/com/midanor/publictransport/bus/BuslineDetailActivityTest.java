package com.midanor.publictransport.bus;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.core.TestRoutes;
import com.midanor.publictransport.R;
import com.midanor.publictransport.activity.BuslineDetailActivity;
import com.midanor.publictransport.activity.LoginActivity;
import com.midanor.publictransport.bean.BuslineDetailRouterInfo;
import com.midanor.publictransport.bean.NextBusByRouteStopIdInfo;
import com.midanor.publictransport.host.AppHost;
import com.midanor.publictransport.utils.SpUtils;
import com.torratix.dtcommon.net.retrofit.RetrofitClient;
import com.torratix.dtcommon.net.retrofit.cache.ApiService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import static com.midanor.publictransport.bus.BusTests.findText;
import static com.midanor.publictransport.bus.BusTests.tap;
import static com.midanor.publictransport.bus.BusTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BuslineDetailActivityTest {

    /**
     * Holds the most recently opened screen; opening again replaces it, and tearDown still ends
     * every screen opened.
     */
    private BuslineDetailActivity detail;

    @After
    public void tearDown() {
        BusTests.finishAll();
    }

    @Before
    public void setUp() {
        AppHost.startServer();
        AppHost.placeDevice();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        TestRoutes.add("/user/login", LoginActivity.class);
        // The bridge route maps to a plain Activity, because only the intent that opens it is
        // checked.
        TestRoutes.add("/app/bridge", Activity.class);
    }

    private void open(String id, String opposite, String name) {
        BuslineDetailRouterInfo info = new BuslineDetailRouterInfo();
        // The action marks the screen as opened from search.
        info.setAction("com.midanor.publictransport.BuslineDetailActivity.FromSearchActivity");
        info.setBuslineId(id);
        info.setBuslineOpId(opposite);
        info.setBuslineName(name);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuslineDetailActivity.class)
                .putExtra("buslinedetail_info", info);
        detail = BusTests.start(BuslineDetailActivity.class, intent);
        RecyclerView stops = (RecyclerView) detail.findViewById(R.id.recyclerView);
        // Waits for the adapter and at least one stop row, so a later tap finds its text.
        waitUntil(() -> stops.getAdapter() != null && stops.getAdapter().getItemCount() > 0);
    }

    @Test
    public void aLineOpensWithItsStopsAndItsBusesInRealTime() throws Exception {
        open("101", "102", "1路");
        assertEquals("1路详情", ((TextView) detail.findViewById(R.id.tv_headerTitle)).getText().toString());
        RecyclerView stops = (RecyclerView) detail.findViewById(R.id.recyclerView);
        assertEquals(6, stops.getAdapter().getItemCount());
        AppHost.show(detail, "busline-detail");
    }

    @Test
    public void theBusesAreAskedForAgainAtTheRefreshIntervalAndForATappedStop() {
        // The log is opened before the screen, so the first position request counts too. Three
        // requests show that the positions are polled again at the short refresh_time, not only
        // loaded once.
        SpUtils.putInt("refresh_time", 1);
        try (BusTests.ServerLog log = new BusTests.ServerLog()) {
            open("101", "102", "1路");
            waitUntil(() -> log.times("bus/getBusPositionByRouteId") >= 3);

            // Stop rows show their position and name; tapping one asks for the next buses at that
            // stop.
            tap(detail, "4 市民中心");
            waitUntil(() -> log.asked("bus/getNextBusByRouteStopId"));
        }
    }

    @Test
    public void theTimetableAndTheLinesAnnouncementShowAndTheAnnouncementOpens() {
        SpUtils.putBoolean("is_showed_line_tip", true);
        open("101", "102", "1路");
        // The banner appears once the route's announcement has loaded.
        waitUntil(() -> detail.findViewById(R.id.lay_infor).getVisibility() == View.VISIBLE);
        assertEquals("1路部分班次调整通知", ((TextView) detail.findViewById(R.id.tv_infor)).getText().toString());

        detail.findViewById(R.id.tv_infor).performClick();
        // The bridge page starts asynchronously. peekNextStartedActivity waits without consuming
        // the intent, which getNextStartedActivity then takes.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(page.getStringExtra("bridge_url").endsWith("/page/notice101"));

        // tv_know dismisses the banner at once, without a server round trip.
        detail.findViewById(R.id.tv_know).performClick();
        assertEquals(View.GONE, detail.findViewById(R.id.lay_infor).getVisibility());

        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_bus_time).getVisibility());
        detail.findViewById(R.id.iv_bus_time).performClick();
        // The timetable opens after its data loads, so the test waits for its title before
        // checking a departure time.
        waitUntil(() -> findText(detail.getWindow().getDecorView(), "时刻表") != null);
        assertNotNull(findText(detail.getWindow().getDecorView(), "06:00"));

        // A dismissed announcement is remembered: the line opened again shows no banner.
        try (BusTests.ServerLog log = new BusTests.ServerLog()) {
            // The test waits for the announcement request, then idles 300 ms so that a late banner
            // would already show when it is checked.
            open("101", "102", "1路");
            waitUntil(() -> log.asked("announcement/getAnnouncementByRoute"));
            AppHost.idleFor(300);
        }
        assertEquals(View.GONE, detail.findViewById(R.id.lay_infor).getVisibility());
    }

    @Test
    public void theDirectionSwitchShowsTheOtherDirection() {
        open("101", "102", "1路");
        assertNotNull(findText(detail.getWindow().getDecorView(), "1 火车站"));
        tap(detail, "换向");
        waitUntil(() -> findText(detail.getWindow().getDecorView(), "1 东港码头") != null);
        assertEquals("1路详情", ((TextView) detail.findViewById(R.id.tv_headerTitle)).getText().toString());
    }

    @Test
    public void aFavouriteNeedsALoginAndIsAddedAndRemoved() {
        open("101", "102", "1路");
        tap(detail, "收藏");
        // Without a login, a favourite tap opens the login screen instead.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The extra defaults to true here, so false must have been set explicitly.
        assertFalse(login.getBooleanExtra("isTurnMain", true));

        AppHost.signIn("13900139011");
        // After signing in, the same tap adds the favourite, and tapping the added label removes
        // it.
        tap(detail, "收藏");
        waitUntil(() -> findText(detail.getWindow().getDecorView(), "已收藏") != null);
        tap(detail, "已收藏");
        // findText matches the whole text, so the added label does not match the plain favourite
        // text.
        waitUntil(() -> findText(detail.getWindow().getDecorView(), "收藏") != null);
    }

    @Test
    public void aReminderChosenInThePickerIsStoredAndCanBeClosed() {
        open("101", "102", "1路");
        // A stop must be selected before the reminder applies to it; 4 市民中心 is stop id 2007, used
        // below.
        tap(detail, "4 市民中心");
        tap(detail, "提醒");
        Dialog picker = ShadowDialog.getLatestDialog();
        // Option taps go to the dialog's window, not the activity's.
        tap(picker, "提前 2 站");
        tap(picker, "确定");
        ImageView remind = (ImageView) detail.findViewById(R.id.iv_remind);
        // The reminder icon is selected once the server accepts the reminder.
        waitUntil(remind::isSelected);
        assertEquals("已开启到站提醒", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_tip)).getText().toString());

        // Queries the server directly for the same route, stop and device id, to check that the
        // reminder was stored there and not only shown.
        HashMap<String, String> query = new HashMap<>();
        query.put("routeId", "101");
        query.put("stopId", "2007");
        query.put("deviceId", SpUtils.getString("deviceId", ""));
        NextBusByRouteStopIdInfo stop = RetrofitClient.getInstance().create(ApiService.class)
                .getNextBusByRouteStopId(query).blockingFirst();
        assertTrue(stop.getItem().getNextBuses().isAlert());
        // The stored lead matches the chosen option of two stops.
        assertEquals(2, stop.getItem().getNextBuses().getPreCount());

        // With a reminder on, the same tap shows a popup summarising it instead of the picker.
        tap(detail, "提醒");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(findText(popup.getContentView(), "提前2站提醒"));
        popup.getContentView().findViewById(R.id.tv_close_remind).performClick();
        // Closing from the popup turns the reminder icon off again once the server confirms.
        waitUntil(() -> !remind.isSelected());
    }
}
