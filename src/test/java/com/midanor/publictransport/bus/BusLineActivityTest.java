package com.midanor.publictransport.bus;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.core.TestRoutes;
import com.midanor.publictransport.R;
import com.midanor.publictransport.activity.BusLineActivity;
import com.midanor.publictransport.activity.StationDetailActivity;
import com.midanor.publictransport.bean.BuslineRouteInfo;
import com.midanor.publictransport.bean.StationDetailRouteInfo;
import com.midanor.publictransport.host.AppHost;
import com.midanor.publictransport.map.BusLineOverlay;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.midanor.publictransport.bus.BusTests.findText;
import static com.midanor.publictransport.bus.BusTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BusLineActivityTest {

    @After
    public void tearDown() {
        // Ends every screen started through BusTests.start, stops location and drains the main
        // looper.
        BusTests.finishAll();
    }

    @Before
    public void setUp() {
        // The server runs before any screen starts, so the first requests already reach it.
        AppHost.startServer();
        AppHost.placeDevice();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Lets the station detail route resolve to StationDetailActivity when the line map opens a
        // station.
        TestRoutes.add("/app/stationdetail", StationDetailActivity.class);
    }

    /**
     * getDeclaredField looks only at the runtime class itself, not at its superclasses. Reflective
     * failures become an AssertionError, so the lambdas passed to waitUntil need no checked
     * exception handling.
     */
    private static Object field(Object target, String name) {
        try {
            Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The intent carries a BuslineRouteInfo under busline_info, with line id 101, its name and an
     * empty stop id.
     */
    private static Intent lineOne() {
        BuslineRouteInfo line = new BuslineRouteInfo();
        line.setBuslineId("101");
        line.setStopId("");
        line.setBuslineName("1路");
        return new Intent(RuntimeEnvironment.getApplication(), BusLineActivity.class)
                .putExtra("busline_info", line);
    }

    @Test
    public void theLineMapPagesThroughItsStopsSwitchesDirectionAndOpensAStation() throws Exception {
        // Started through BusTests so that tearDown ends it.
        BusLineActivity map = BusTests.start(BusLineActivity.class, lineOne());
        assertEquals("1路详情", ((TextView) map.findViewById(R.id.tv_headerTitle)).getText().toString());

        ViewPager stops = (ViewPager) map.findViewById(R.id.viewPage);
        // waitUntil idles for up to 8 seconds. The pager is ready once its adapter is set and the
        // loading text is gone.
        waitUntil(() -> stops.getAdapter() != null && findText(map.getWindow().getDecorView(), "加载中…") == null);
        // One page per stop; the overlay below draws the same six stations.
        assertEquals(6, stops.getAdapter().getCount());
        assertNotNull(findText(map.getWindow().getDecorView(), "火车站"));
        AppHost.show(map, "busline-map");
        // The overlay is created asynchronously after the map is shown, so the test waits for the
        // field before reading it.
        waitUntil(() -> field(map, "busLineOverlay") != null);
        assertEquals("the line's stations are drawn", 6, ((BusLineOverlay) field(map, "busLineOverlay")).getBusStationsSize());
        assertFalse("the buses on the line are drawn", ((List<?>) field(map, "carMarkers")).isEmpty());

        // The direction switch is visible for a line that has an opposite direction.
        View turn = map.findViewById(R.id.btn_busline_transfer);
        assertEquals(View.VISIBLE, turn.getVisibility());
        turn.performClick();
        // The other direction's terminal appearing shows that the direction switch has finished
        // loading.
        waitUntil(() -> findText(map.getWindow().getDecorView(), "东港码头") != null);

        // Finds the first station button inside the pager, which opens station detail for the
        // current direction.
        map.findViewById(R.id.viewPage).findViewById(R.id.btn_station).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(opened.getBooleanExtra("issamestation", false));
        StationDetailRouteInfo station = opened.getParcelableExtra("stationdetail_info");
        // After the switch, the station opens with route id 102, not 101.
        assertEquals("102", station.getMap().get("routeId"));
    }

    @Test
    public void theBusesAreStillPolledAfterADialogCoveredTheLine() {
        // Built directly rather than through BusTests.start, so this test ends the screen itself
        // in the finally block.
        ActivityController<BusLineActivity> page =
                Robolectric.buildActivity(BusLineActivity.class, lineOne()).setup();
        try {
            ViewPager stops = (ViewPager) page.get().findViewById(R.id.viewPage);
            waitUntil(() -> stops.getAdapter() != null);
            // Covered and uncovered: paused, then resumed without a stop and a start.
            page.pause().resume();
            // The log captures only what the server prints after the resume, so an earlier request
            // cannot satisfy the check.
            try (BusTests.ServerLog log = new BusTests.ServerLog()) {
                // Moves the main looper clock 30 seconds so that a delayed poll is due.
                BusTests.advance(30_000);
                waitUntil(() -> log.asked("bus/getNextBusByRouteStopId"));
            }
        } finally {
            // Runs even if an assertion fails, so the polling stops before the next test.
            page.pause().stop().destroy();
        }
    }
}
