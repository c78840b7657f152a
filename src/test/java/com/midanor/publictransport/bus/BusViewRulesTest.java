/*
 * Tests view rules across the bus screens, mostly through the server that setUp starts. It covers
 * the real-time rows BuslineRealTimeView shows for one or three buses and the options RemindPicker
 * offers. It also checks which pager page a station marker selects, the empty view for a search
 * with no results, and a station row's direction switch surviving a refresh. The views are built
 * directly on the application context; the screens are started through BusTests and ended in
 * tearDown.
 */
package com.midanor.publictransport.bus;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;
import com.google.gson.Gson;
import com.midanor.publictransport.R;
import com.midanor.publictransport.activity.BusLineActivity;
import com.midanor.publictransport.activity.SearchActivity;
import com.midanor.publictransport.activity.StationDetailActivity;
import com.midanor.publictransport.bean.BuslineDetailInfo;
import com.midanor.publictransport.bean.BuslineRouteInfo;
import com.midanor.publictransport.host.AppHost;
import com.midanor.publictransport.map.BusLineOverlay;
import com.midanor.publictransport.view.BuslineRealTimeView;
import com.midanor.publictransport.view.RemindPicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

import static com.midanor.publictransport.bus.BusTests.advance;
import static com.midanor.publictransport.bus.BusTests.findText;
import static com.midanor.publictransport.bus.BusTests.tap;
import static com.midanor.publictransport.bus.BusTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BusViewRulesTest {

    @After
    public void tearDown() {
        BusTests.finishAll();
    }

    @Before
    public void setUp() {
        AppHost.startServer();
    }

    /**
     * The stopName is fixed and the buses array is spliced in raw.
     */
    private static BuslineDetailInfo.ItemsBean.RoutesBean.NextBusesBean buses(String busesJson) {
        return new Gson().fromJson("{\"stopName\":\"市民中心\",\"buses\":" + busesJson + "}",
                BuslineDetailInfo.ItemsBean.RoutesBean.NextBusesBean.class);
    }

    @Test
    public void theRealTimeRowsTellArrivedNearlyThereAndStopsToGo() {
        BuslineRealTimeView view = new BuslineRealTimeView(RuntimeEnvironment.getApplication());
        // The three buses are 0, 1 and 3 stops away, which gives the three-row layout.
        view.bindNextBuses(buses("[{\"busId\":\"a\",\"targetStopCount\":0,\"targetDistance\":0,\"targetSeconds\":0},"
                + "{\"busId\":\"b\",\"targetStopCount\":1,\"targetDistance\":250,\"targetSeconds\":60},"
                + "{\"busId\":\"c\",\"targetStopCount\":3,\"targetDistance\":1500,\"targetSeconds\":301}]"), true);
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_3).getVisibility());
        // A bus 0 stops away shows as arrived.
        assertEquals("已到站", ((TextView) view.findViewById(R.id.tv_stopCount3_1)).getText().toString());
        // A bus 1 stop away shows as nearly there, without its 60 seconds.
        assertEquals("即将到站", ((TextView) view.findViewById(R.id.tv_stopCount3_2)).getText().toString());
        // Seconds round up to minutes: 301 s is 5.02 minutes, shown as 6.
        assertEquals("6分钟", ((TextView) view.findViewById(R.id.tv_stopCount3_3)).getText().toString());
        // Stops and distance are joined with a slash; 1500 m shows as 1.5 km.
        assertEquals("3站 / 1.5公里", ((TextView) view.findViewById(R.id.tv_distance3_3)).getText().toString());
        assertEquals(3, view.getSize());

        // A single bus with the flag false switches to the one-bus layout. This second bind
        // replaces the three-row layout from the first.
        view.bindNextBuses(buses("[{\"busId\":\"d\",\"busPlate\":\"澄A·01001\",\"targetStopCount\":1,\"targetDistance\":800}]"), false);
        assertEquals(View.VISIBLE, view.findViewById(R.id.rl_1).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.ll_3).getVisibility());
        // The plate follows the stop count in parentheses.
        assertEquals("1站(澄A·01001)", ((TextView) view.findViewById(R.id.tv_stopCount1)).getText().toString());
        // The stopName of the next-bus data is shown as the station being approached.
        assertEquals("市民中心", ((TextView) view.findViewById(R.id.tv_arriveStation)).getText().toString());
    }

    @Test
    public void thePickerOffersOnArrivalAndUpToFiveStopsAheadButNoMoreThanTheStopsBefore() {
        RemindPicker picker = new RemindPicker(RuntimeEnvironment.getApplication());
        // The second argument is shown as the stop before the chosen one.
        picker.setRemindOptions(2, "滨江公园");
        assertEquals("滨江公园", ((TextView) picker.findViewById(R.id.tv_up_station)).getText().toString());
        // The adapter holds four items besides the options. With 2 stops before the chosen stop
        // there are 3 options: on arrival, and 1 or 2 stops ahead.
        assertEquals(3, ((android.support.v7.widget.RecyclerView) picker.findViewById(R.id.recy)).getAdapter().getItemCount() - 4);
        picker.setRemindOptions(9, "东港码头");
        // With 9 stops before, the options stop at five stops ahead: 6 in all.
        assertEquals(6, ((android.support.v7.widget.RecyclerView) picker.findViewById(R.id.recy)).getAdapter().getItemCount() - 4);
    }

    /**
     * Unlike the helper in BusLineActivityTest, this one throws checked exceptions, so the lambda
     * at the waitUntil call wraps them.
     */
    private static Object field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    @Test
    public void aStationMarkerOnTheLineMapSelectsItsStopsPage() throws Exception {
        // setUp only starts the server, so this test places the device and grants location itself.
        AppHost.placeDevice();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        BuslineRouteInfo line = new BuslineRouteInfo();
        line.setBuslineId("101");
        line.setStopId("");
        line.setBuslineName("1路");
        BusLineActivity map = BusTests.start(BusLineActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BusLineActivity.class).putExtra("busline_info", line));
        // The overlay and the pager adapter load separately; the test waits for both before
        // clicking markers.
        waitUntil(() -> {
            try {
                return field(map, "busLineOverlay") != null && ((ViewPager) map.findViewById(R.id.viewPage)).getAdapter() != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        @SuppressWarnings("unchecked")
        List<Marker> stations = (List<Marker>) field(field(map, "busLineOverlay"), "stationMarkers");
        ViewPager pages = (ViewPager) map.findViewById(R.id.viewPage);
        // Markers: the stations between the ends, then the first, then the last.
        map.onMarkerClick(stations.get(0));
        // With six stations, markers 0 to 3 are the four middle stations, on pages 1 to 4.
        assertEquals(1, pages.getCurrentItem());
        map.onMarkerClick(stations.get(4));
        // Marker 4 is the first station, on page 0.
        assertEquals(0, pages.getCurrentItem());
        map.onMarkerClick(stations.get(5));
        // Marker 5 is the last station, on page 5.
        assertEquals(5, pages.getCurrentItem());
        // The first marker's title is the name of the line's second stop.
        assertEquals("客运中心", stations.get(0).getTitle());
        assertEquals(6, ((BusLineOverlay) field(map, "busLineOverlay")).getBusStationsSize());
    }

    @Test
    public void aSearchWithoutResultsShowsTheEmptyView() {
        SearchActivity search = BusTests.start(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        ((EditText) search.findViewById(R.id.et_search)).setText("无此站名");
        // Moves the clock past the search box's debounce so that the query is sent.
        advance(400);
        waitUntil(() -> search.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        // The result list is hidden while the empty view shows.
        assertEquals(View.GONE, search.findViewById(R.id.recy_search).getVisibility());
    }

    @Test
    public void aStationRowSwitchesToTheLinesOtherDirectionAndKeepsItOnRefresh() {
        HashMap<String, String> query = new HashMap<>();
        query.put("stopId", "2001,2002");
        // Opens station detail for the two stop ids through StationDetailActivityTest's helper.
        StationDetailActivity station = StationDetailActivityTest.open(query, false);
        assertNotNull(findText(station.getWindow().getDecorView(), "开往东港码头"));
        View row = findText(station.getWindow().getDecorView(), "开往东港码头");
        ((View) row.getParent()).findViewById(R.id.tv_switch).performClick();
        AppHost.idleFor(0);
        assertNotNull(findText(station.getWindow().getDecorView(), "开往火车站"));
        // The row now shows only the other direction's terminal.
        assertNull(findText(station.getWindow().getDecorView(), "开往东港码头"));

        // After the refresh and a second of idling, the switched direction is still shown.
        tap(station, "刷新");
        AppHost.idleFor(1000);
        assertNotNull(findText(station.getWindow().getDecorView(), "开往火车站"));
    }
}
