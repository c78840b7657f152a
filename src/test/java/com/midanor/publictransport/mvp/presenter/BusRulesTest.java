/*
 * Checks rules of the app's presenters and history cache against input built inline, mostly JSON
 * parsed by Gson into the app's beans, with no server involved. It covers how a station's lines
 * are paired from its platforms, how a direction is scored by the user's distance to its stops,
 * and how search history is kept per user and per kind. Each test builds its own input and calls a
 * static method, a presenter made with a null view, or the cache directly.
 */
package com.midanor.publictransport.mvp.presenter;

import com.google.gson.Gson;
import com.midanor.publictransport.bean.BusStationInfo;
import com.midanor.publictransport.bean.BusStationSimpleInfo;
import com.midanor.publictransport.bean.BuslineDetailInfo;
import com.midanor.publictransport.bean.HandledBusStationInfo;
import com.midanor.publictransport.bean.HistoryInfo;
import com.midanor.publictransport.utils.HistoryCache;
import com.midanor.publictransport.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BusRulesTest {

    @Test
    public void aStationsLinesArePairedByNameAcrossItsPlatformsAndSorted() {
        // One station, two platforms: 2001 carries 5路 and 1路 both in direction 0, and 2002 carries
        // 1路 in direction 1. The asserts expect 1路 paired into one line (forward 0, reverse 1) and
        // 5路 alone. They also expect 1路 listed first even though 5路 comes first in the input, so
        // the lines are sorted by name.
        String json = "{\"items\":[{\"stopName\":\"火车站\",\"favorite\":true,\"favoriteId\":7,\"stops\":["
                + "{\"stopId\":\"2001\",\"routes\":[{\"route\":{\"routeName\":\"5路\",\"direction\":0}},"
                + "{\"route\":{\"routeName\":\"1路\",\"direction\":0}}]},"
                + "{\"stopId\":\"2002\",\"routes\":[{\"route\":{\"routeName\":\"1路\",\"direction\":1}}]}]}]}";
        HandledBusStationInfo station = StationDetailPresenter.handle(new Gson().fromJson(json, BusStationInfo.class));

        assertEquals("火车站", station.getStationName());
        assertTrue(station.isFavourit());
        assertEquals(7, station.getFavouritId());
        List<BusStationSimpleInfo> lines = station.getBusStationSimpleInfo();
        assertEquals(2, lines.size());
        assertEquals("1路", lines.get(0).title);
        assertEquals(0, lines.get(0).forward.getRoute().getDirection());
        assertEquals(1, lines.get(0).reverse.getRoute().getDirection());
        assertEquals("5路", lines.get(1).title);
        // 5路 runs only in direction 0, so it has no reverse half and is shown forward.
        assertNull(lines.get(1).reverse);
        assertTrue(lines.get(1).isForward);
    }

    @Test
    public void aLineRunningOnlyTheOtherWayIsShownThatWay() {
        // The only route runs in direction 1, so the line is expected to show that way, with no
        // forward half.
        String json = "{\"items\":[{\"stopName\":\"东港码头\",\"stops\":[{\"routes\":[{\"route\":{\"routeName\":\"1路\",\"direction\":1}}]}]}]}";
        BusStationSimpleInfo line = StationDetailPresenter.handle(new Gson().fromJson(json, BusStationInfo.class))
                .getBusStationSimpleInfo().get(0);
        assertFalse(line.isForward);
        assertNull(line.forward);
    }

    @Test
    public void noStationGivesAnEmptyList() {
        // An empty items array must still give an empty list rather than null.
        HandledBusStationInfo station = StationDetailPresenter.handle(new Gson().fromJson("{\"items\":[]}", BusStationInfo.class));
        assertTrue(station.getBusStationSimpleInfo().isEmpty());
    }

    /**
     * Builds one direction of a line whose next bus has the given seqNo and whose stops carry the
     * given distances. For example, direction(2, 900, 300, 500) parses
     * {"nextBuses":{"seqNo":2},"stops":[{"distance":900},{"distance":300},{"distance":500}]}.
     */
    private static BuslineDetailInfo.ItemsBean.RoutesBean direction(int seqNo, int... distances) {
        StringBuilder stops = new StringBuilder();
        for (int d : distances) {
            // The builder's length is zero only before the first stop, so a comma goes before
            // every stop but the first.
            stops.append(stops.length() == 0 ? "" : ",").append("{\"distance\":").append(d).append('}');
        }
        return new Gson().fromJson("{\"nextBuses\":{\"seqNo\":" + seqNo + "},\"stops\":[" + stops + "]}",
                BuslineDetailInfo.ItemsBean.RoutesBean.class);
    }

    @Test
    public void theDirectionWhoseStopIsNearerTheUserScoresLower() {
        // The presenter is made with a null view, so the test relies on calculateScore never
        // touching the view.
        BuslineDetailPresenter presenter = new BuslineDetailPresenter(null);
        // The expected scores pick the distance of the stop at position seqNo, counted from 1.
        // With seqNo 2 over 900, 300, 500 the score is 300, and with seqNo 1 over 120, 800 it is
        // 120. A seqNo of 5 past two stops, or a null direction, scores Integer.MAX_VALUE.
        assertEquals(300, presenter.calculateScore(direction(2, 900, 300, 500)));
        assertEquals(120, presenter.calculateScore(direction(1, 120, 800)));
        assertEquals(Integer.MAX_VALUE, presenter.calculateScore(direction(5, 120, 800)));
        assertEquals(Integer.MAX_VALUE, presenter.calculateScore(null));
    }

    /**
     * The item has only its type and content set.
     */
    private static HistoryInfo.ItemsBean history(int type, String content) {
        HistoryInfo.ItemsBean item = new HistoryInfo.ItemsBean();
        item.setType(type);
        item.setContent(content);
        return item;
    }

    @Test
    public void historyKeepsEachNameOnceNewestFirstPerUserAndClearsOneKind() {
        // The stored user_id decides whose history the cache reads and writes.
        SpUtils.putInt("user_id", 1);
        HistoryCache.addItem(history(1, "1路"));
        HistoryCache.addItem(history(1, "火车站"));
        HistoryCache.addItem(history(3, "我的位置|&|人民广场"));
        // Adding 1路 again must not make a duplicate; it moves 1路 back to the front, giving two
        // kind-1 entries with 1路 first.
        HistoryCache.addItem(history(1, "1路"));
        List<HistoryInfo.ItemsBean> names = HistoryCache.getItems(1);
        assertEquals(2, names.size());
        assertEquals("1路", names.get(0).getContent());
        assertEquals("火车站", names.get(1).getContent());

        // Another user sees none of user 1's entries.
        SpUtils.putInt("user_id", 2);
        assertTrue(HistoryCache.getItems().isEmpty());

        SpUtils.putInt("user_id", 1);
        // Clearing kind 1 leaves the kind-3 entry in place.
        HistoryCache.clear(1);
        assertTrue(HistoryCache.getItems(1).isEmpty());
        assertEquals("我的位置|&|人民广场", HistoryCache.getItems(3).get(0).getContent());
        // A fresh item with the same type and content removes the stored one, so matching does not
        // depend on the same object.
        HistoryCache.removeItem(history(3, "我的位置|&|人民广场"));
        assertTrue(HistoryCache.getItems().isEmpty());
    }
}
