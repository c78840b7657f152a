/*
 * Checks three static helpers of NearbyStopAdapter: the next-bus text for one route, the grouping
 * of a station's routes into one row per route name with both directions, and the distance label.
 * Routes and stations are built by parsing JSON with Gson into the bean classes, so each case
 * gives only the fields those helpers read.
 */
package com.midanor.publictransport.adapter;

import com.google.gson.Gson;
import com.midanor.publictransport.bean.NearByStopBothWayInfo;
import com.midanor.publictransport.bean.NearbyStopInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class NearbyStopAdapterTest {

    /**
     * The nextBuses JSON is spliced in raw, so passing "null" yields a route whose nextBuses
     * object is null, while routeName stays fixed.
     */
    private static NearbyStopInfo.ItemsBean.StopsBean.RoutesBean route(String nextBuses) {
        return new Gson().fromJson("{\"route\":{\"routeName\":\"1路\"},\"nextBuses\":" + nextBuses + "}",
                NearbyStopInfo.ItemsBean.StopsBean.RoutesBean.class);
    }

    @Test
    public void theNextBusTextFollowsTheFirstBusToCome() {
        // An arrived first bus gives the arrived text, whatever its stop count.
        assertEquals("已到站", NearbyStopAdapter.nextBusText(route("{\"buses\":[{\"isArrive\":true}]}")));
        // One stop away gives the nearly-there text; its 45 seconds are not shown.
        assertEquals("即将到站", NearbyStopAdapter.nextBusText(
                route("{\"buses\":[{\"targetStopCount\":1,\"targetSeconds\":45}]}")));
        // Minutes round up: 121 s is 3 minutes.
        assertEquals("3站 · 3分钟", NearbyStopAdapter.nextBusText(
                route("{\"buses\":[{\"targetStopCount\":3,\"targetSeconds\":121},{\"targetStopCount\":9,\"targetSeconds\":900}]}")));
        // With no buses, a noBusDesc from the server is shown word for word.
        assertEquals("首班车 06:20 发车", NearbyStopAdapter.nextBusText(
                route("{\"buses\":[],\"noBusDesc\":\"首班车 06:20 发车\"}")));
        // With no buses and no description, the fallback text is shown.
        assertEquals("暂无车辆", NearbyStopAdapter.nextBusText(route("{\"buses\":[]}")));
        // A missing nextBuses object gets the same fallback as an empty bus list.
        assertEquals("暂无车辆", NearbyStopAdapter.nextBusText(route("null")));
    }

    @Test
    public void bothDirectionsOfARouteShareOneRowAndFavouritesComeFirst() {
        // Stops a and b are the station's two platforms; 3路 appears on both with different
        // terminals, while 2路 and the favourite 5路 each appear on only one.
        NearbyStopInfo.ItemsBean station = new Gson().fromJson("{\"stopName\":\"百货大楼\",\"stops\":["
                + "{\"stopId\":\"a\",\"routes\":[{\"route\":{\"routeName\":\"3路\",\"terminal\":\"东山\"}},"
                + "{\"route\":{\"routeName\":\"2路\",\"terminal\":\"南湖\"}}]},"
                + "{\"stopId\":\"b\",\"routes\":[{\"route\":{\"routeName\":\"3路\",\"terminal\":\"西站\"}},"
                + "{\"route\":{\"routeName\":\"5路\",\"terminal\":\"北港\",\"favorite\":true}}]}]}",
                NearbyStopInfo.ItemsBean.class);

        List<NearByStopBothWayInfo> rows = NearbyStopAdapter.pairDirections(station);

        // Four routes on two stops collapse to three rows because both 3路 entries share one row.
        assertEquals(3, rows.size());
        assertEquals("5路", rows.get(0).title);
        // 2路 sorts before 3路, although 3路 is listed first in the input.
        assertEquals("2路", rows.get(1).title);
        // 2路 runs only from stop a, so it has no reverse direction.
        assertNull(rows.get(1).reverse);
        assertEquals("3路", rows.get(2).title);
        // The forward direction comes from stop a, listed first; the reverse comes from stop b.
        assertEquals("东山", rows.get(2).forward.getRoute().getTerminal());
        assertEquals("西站", rows.get(2).reverse.getRoute().getTerminal());
    }

    @Test
    public void distancesFromOneKilometreAreShownInKilometres() {
        // Below 1000 metres, the whole metre count is shown.
        assertEquals("999米", NearbyStopAdapter.formatDistance(999));
        // From 1000 metres on, kilometres are shown to one decimal: 1680 becomes 1.68, which
        // rounds to 1.7.
        assertEquals("1.7公里", NearbyStopAdapter.formatDistance(1680));
    }
}
