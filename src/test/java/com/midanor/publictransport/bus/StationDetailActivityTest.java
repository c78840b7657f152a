/*
 * Covers the station detail page, started from an intent carrying a StationDetailRouteInfo whose
 * map holds the query. Queried by stop ids, the page shows the station name and the lines through
 * it. Queried by stop name and route, it offers a favourite toggle. A guest tap sends the user to
 * login; once signed in, the toggle switches between "收藏" and "已收藏". The last test checks that
 * next-bus data is still requested after a pause and resume. The static open() builds the intent
 * and idles 1.5 s for the page's first load.
 */
package com.midanor.publictransport.bus;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.android.arouter.core.TestRoutes;
import com.midanor.publictransport.R;
import com.midanor.publictransport.activity.LoginActivity;
import com.midanor.publictransport.activity.StationDetailActivity;
import com.midanor.publictransport.bean.StationDetailRouteInfo;
import com.midanor.publictransport.host.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StationDetailActivityTest {

    @After
    public void tearDown() {
        BusTests.finishAll();
    }

    @Before
    public void setUp() {
        AppHost.startServer();
    }

    /**
     * Static and package-private so other tests in this package can open a station the same way;
     * sameStation goes in as issamestation.
     */
    static StationDetailActivity open(HashMap<String, String> query, boolean sameStation) {
        StationDetailRouteInfo info = new StationDetailRouteInfo();
        info.setMap(query);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StationDetailActivity.class)
                .putExtra("stationdetail_info", info)
                .putExtra("issamestation", sameStation);
        StationDetailActivity activity = BusTests.start(StationDetailActivity.class, intent);
        // 1500 ms of idling lets the page's first load finish before callers inspect its views.
        AppHost.idleFor(1500);
        return activity;
    }

    @Test
    public void aStationShowsTheLinesThroughItWithTheirNextBuses() throws Exception {
        HashMap<String, String> query = new HashMap<>();
        // Two comma-joined stop ids name one station, whose header must read "火车站".
        query.put("stopId", "2001,2002");
        StationDetailActivity activity = open(query, false);

        assertEquals("火车站", ((TextView) activity.findViewById(R.id.tv_headerTitle)).getText().toString());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        assertTrue(list.getAdapter().getItemCount() > 0);
        List<String> texts = AppHost.texts(activity);
        assertTrue(texts.toString(), texts.contains("1路"));
        AppHost.show(activity, "station-detail");
    }

    @Test
    public void aStationIsAddedToAndRemovedFromTheFavouritesOnceLoggedIn() {
        // Only this test routes login to the real LoginActivity, so the guest tap can be checked
        // by class name.
        TestRoutes.add("/user/login", LoginActivity.class);
        HashMap<String, String> query = new HashMap<>();
        query.put("stopName", "客运中心");
        query.put("routeId", "101");
        StationDetailActivity activity = open(query, true);
        assertEquals("客运中心", ((TextView) activity.findViewById(R.id.tv_headerTitle)).getText().toString());
        BusTests.tap(activity, "收藏");
        // Before sign-in, the tap must start login rather than change the favourite.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // The same activity is reused after sign-in, so the page must read the login state at tap
        // time.
        AppHost.signIn("13900139021");
        BusTests.tap(activity, "收藏");
        BusTests.waitUntil(() -> BusTests.findText(activity.getWindow().getDecorView(), "已收藏") != null);
        BusTests.tap(activity, "已收藏");
        BusTests.waitUntil(() -> BusTests.findText(activity.getWindow().getDecorView(), "收藏") != null);
    }

    @Test
    public void theNextBusesAreStillPolledAfterADialogCoveredThePage() {
        HashMap<String, String> query = new HashMap<>();
        query.put("stopId", "2001,2002");
        StationDetailRouteInfo info = new StationDetailRouteInfo();
        info.setMap(query);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StationDetailActivity.class)
                .putExtra("stationdetail_info", info);
        // Built with a controller rather than open() so the test can drive its lifecycle step by
        // step.
        ActivityController<StationDetailActivity> page =
                Robolectric.buildActivity(StationDetailActivity.class, intent).setup();
        try {
            AppHost.idleFor(1500);
            // Covered and uncovered: paused, then resumed without a stop and a start.
            page.pause().resume();
            // The log starts after the resume, so only requests made after it count.
            try (BusTests.ServerLog log = new BusTests.ServerLog()) {
                // Moves the clock 30 s on; a next-bus request must follow, so polling must be
                // running again after the resume.
                BusTests.advance(30_000);
                BusTests.waitUntil(() -> log.asked("bus/getNextBusByStopId"));
            }
        } finally {
            // finally drives the page to destroyed even when the wait fails, so it does not
            // outlive the test.
            page.pause().stop().destroy();
        }
    }
}
