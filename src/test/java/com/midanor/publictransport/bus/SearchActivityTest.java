/*
 * Covers the search page. A line name and a stop name each find their result, and tapping a result
 * starts the matching detail route with its info parcel. Blank input shows the tip and sends no
 * request. A signed-in user's search stays in the history until the clear dialog is confirmed. All
 * routes the page can take go to a plain Activity, so the tests read only the started intents.
 * open() must run before type(), and each open() replaces the page under test.
 */
package com.midanor.publictransport.bus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.core.TestRoutes;
import com.midanor.publictransport.R;
import com.midanor.publictransport.activity.SearchActivity;
import com.midanor.publictransport.bean.BuslineDetailRouterInfo;
import com.midanor.publictransport.bean.StationDetailRouteInfo;
import com.midanor.publictransport.host.AppHost;
import com.midanor.publictransport.utils.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.midanor.publictransport.bus.BusTests.advance;
import static com.midanor.publictransport.bus.BusTests.findText;
import static com.midanor.publictransport.bus.BusTests.tap;
import static com.midanor.publictransport.bus.BusTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Set by open() and replaced by each later call; type() and the checks all act on it.
     */
    private SearchActivity search;

    @After
    public void tearDown() {
        BusTests.finishAll();
    }

    @Before
    public void setUp() {
        AppHost.startServer();
        TestRoutes.add("/app/buslinedetail", Activity.class);
        TestRoutes.add("/app/stationdetail", Activity.class);
        TestRoutes.add("/app/checkmore_path", Activity.class);
    }

    /**
     * isfrommap is false; 400 ms of clock plus 300 ms of idling lets what the page loads on
     * opening be in place before any check.
     */
    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("isfrommap", false);
        search = BusTests.start(SearchActivity.class, intent);
        advance(400);
        AppHost.idleFor(300);
    }

    /**
     * Setting the text fires the box's change listeners; the 400 ms advance lets any delayed
     * search run.
     */
    private void type(String text) {
        ((EditText) search.findViewById(R.id.et_search)).setText(text);
        advance(400);
    }

    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aLineNameFindsTheLineAndOpensItsDetail() {
        open();
        type("1路");
        // Results arrive asynchronously from the local server, so the test polls for the match.
        waitUntil(() -> findText(search.getWindow().getDecorView(), "1路") != null);
        assertEquals(View.VISIBLE, search.findViewById(R.id.recy_search).getVisibility());
        assertNotNull(findText(search.getWindow().getDecorView(), "线路"));

        tap(search, "1路");
        BuslineDetailRouterInfo info = nextStarted().getParcelableExtra("buslinedetail_info");
        // The tapped line's route info must carry line id 101, op id 102 and its name.
        assertEquals("101", info.getBuslineId());
        assertEquals("102", info.getBuslineOpId());
        assertEquals("1路", info.getBuslineName());
    }

    @Test
    public void aStopNameFindsTheStationAndOpensItWithAllItsPlatforms() {
        open();
        // A part of the name, "客运", must find "客运中心".
        type("客运");
        waitUntil(() -> findText(search.getWindow().getDecorView(), "客运中心") != null);
        assertNotNull(findText(search.getWindow().getDecorView(), "站点"));

        tap(search, "客运中心");
        Intent intent = nextStarted();
        StationDetailRouteInfo info = intent.getParcelableExtra("stationdetail_info");
        // Both stop ids of the station travel together, comma-joined as "2003,2004".
        assertEquals("2003,2004", info.getMap().get("stopId"));
        // The default is true, so this passes only if the page put issamestation as false
        // explicitly.
        assertFalse(intent.getBooleanExtra("issamestation", true));
    }

    @Test
    public void anEmptyBoxShowsTheTipAndAsksNothing() {
        open();
        // The log is opened after open(), so requests made while the page opened are not counted.
        try (BusTests.ServerLog log = new BusTests.ServerLog()) {
            // Whitespace only must count as empty: none of the three searches may be requested.
            type("   ");
            AppHost.idleFor(500);
            assertFalse(log.asked("bus/findRouteByName"));
            assertFalse(log.asked("bus/findStopByName"));
            assertFalse(log.asked("place/search"));
        }
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_search_tip).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.recy_search).getVisibility());
        // ll_remove must be INVISIBLE, not GONE, so it keeps its place in the layout.
        assertEquals(View.INVISIBLE, search.findViewById(R.id.ll_remove).getVisibility());
    }

    @Test
    public void aSearchedNameIsKeptInTheHistoryUntilCleared() {
        // The history case runs as a logged-in user, so sign-in comes first and is asserted.
        AppHost.signIn("13900139005");
        assertTrue(UserManager.getInstance().isLogin());
        open();
        type("1路");
        waitUntil(() -> findText(search.getWindow().getDecorView(), "1路") != null);
        tap(search, "1路");

        // The next open() starts a new page, so the "1路" seen afterwards comes from the saved
        // history, not the old page's views.
        tap(search, "取消");
        open();
        waitUntil(() -> findText(search.getWindow().getDecorView(), "历史记录") != null);
        assertNotNull(findText(search.getWindow().getDecorView(), "1路"));

        tap(search, "清空历史记录");
        // Clearing asks for confirmation in a dialog; its OK button is clicked directly.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_ok).performClick();
        // idleFor(0) runs what the confirm click posted before the checks.
        AppHost.idleFor(0);
        assertNull(findText(search.getWindow().getDecorView(), "1路"));
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_search_tip).getVisibility());
    }
}
