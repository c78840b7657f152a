/*
 * Covers the map page opened from search at a given point. After the camera reports it stopped
 * there, nearby stations fill a pager and appear as markers. Tapping a marker selects its page and
 * raises it above the others. Tapping the station's title opens the station detail page, which
 * lists the station's lines. setUp starts the local host server, places the device, grants coarse
 * location and routes station detail to the real activity, so the captured intent can be started.
 */
package com.midanor.publictransport.bus;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.core.TestRoutes;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.midanor.publictransport.R;
import com.midanor.publictransport.activity.MapActivity;
import com.midanor.publictransport.activity.StationDetailActivity;
import com.midanor.publictransport.bean.SearchLocationInfo;
import com.midanor.publictransport.bean.StationDetailRouteInfo;
import com.midanor.publictransport.host.AppHost;
import com.midanor.publictransport.view.MapViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import static com.midanor.publictransport.bus.BusTests.advance;
import static com.midanor.publictransport.bus.BusTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    @After
    public void tearDown() {
        BusTests.finishAll();
    }

    @Before
    public void setUp() {
        AppHost.startServer();
        AppHost.placeDevice();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        TestRoutes.add("/app/stationdetail", StationDetailActivity.class);
    }

    @Test
    public void theStationsNearThePointAreShownAndOneOpensFromItsMarker() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class)
                .putExtra("isfromsearch", true)
                .putExtra("map_info", new SearchLocationInfo(30.6001, 119.9001));
        MapActivity map = BusTests.start(MapActivity.class, intent);

        // The map reports that its camera came to rest at the point, as it does after a move.
        map.onCameraChangeFinish(new CameraPosition(new LatLng(30.6001, 119.9001), 15f, 0f, 0f));
        // 1100 ms of test clock lets work scheduled after the camera stop run before the pager is
        // checked.
        advance(1100);
        MapViewPager pages = (MapViewPager) map.findViewById(R.id.viewPage);
        waitUntil(() -> pages.getVisibility() == View.VISIBLE);
        // At least 8 stations must be found, which also guarantees the marker at index 2 used
        // below exists.
        assertTrue(pages.getAdapter().getCount() >= 8);
        AppHost.show(map, "map");

        // poiOverlay is private and getPoiMarks is looked up by name on the runtime class, so
        // renaming either breaks this test at run time, not at compile time.
        Field overlayField = MapActivity.class.getDeclaredField("poiOverlay");
        overlayField.setAccessible(true);
        Object overlay = overlayField.get(map);
        @SuppressWarnings("unchecked")
        List<Marker> markers = (List<Marker>) overlay.getClass().getMethod("getPoiMarks").invoke(overlay);
        Marker third = markers.get(2);
        // Marker order and pager order match: the third marker must select page 2.
        map.onMarkerClick(third);
        assertEquals(2, pages.getCurrentItem());
        // Idles 300 ms before checking z-index, so a raise done after the click returns is seen.
        AppHost.idleFor(300);
        assertEquals("the chosen station's marker is drawn on top", 100f, third.getZIndex(), 0f);
        // Other markers keep z-index 1, so 100 puts the chosen one above them all.
        assertEquals(1f, markers.get(0).getZIndex(), 0f);

        // The station is opened by tapping the text equal to the marker's title.
        BusTests.tap(map, third.getTitle());
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        StationDetailRouteInfo info = opened.getParcelableExtra("stationdetail_info");
        // Opened from the map, the route info is keyed by amapStopId, where search passes stopId.
        assertTrue(info.getMap().containsKey("amapStopId"));
        StationDetailActivity station = BusTests.start(StationDetailActivity.class, opened);
        // The marker title must start with the header text, so a header showing a prefix of the
        // title still matches.
        waitUntil(() -> third.getTitle().startsWith(((TextView) station.findViewById(R.id.tv_headerTitle)).getText().toString()));
        // Each line of each of the station's platforms, with its other direction.
        AppHost.idleFor(1000);
        List<String> lines = AppHost.texts(station);
        // The list itself is the failure message, so a missing entry prints what the page did
        // show.
        assertTrue(lines.toString(), lines.containsAll(java.util.Arrays.asList("3路", "5路", "换向")));
    }
}
