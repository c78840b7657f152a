/*
 * Exercises the bus-transfer screens against the stub server and a device placed by the host. It
 * lists the plans to a destination, shows an empty state when none exist, opens a plan's steps and
 * pages, and reads the markers the map holds. It also covers the map picker, which returns the
 * picked point on the event bus. The test registers itself as a bus subscriber only around each
 * confirming click and collects what arrives in two lists. After each test, a picker left open is
 * destroyed and sticky events are cleared, so the error-mode flag cannot leak into later tests.
 */
package com.midanor.publictransport.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.core.TestRoutes;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.RouteSearch;
import com.midanor.publictransport.R;
import com.midanor.publictransport.event.CommonPositionEvent;
import com.midanor.publictransport.event.CommonPositionEvent2;
import com.midanor.publictransport.event.ErrorModeEvent;
import com.midanor.publictransport.host.AppHost;
import com.midanor.publictransport.manager.CacheManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The bus plans of a trip, their detail, the plan on the map, and the map picker, with the stub
 * server. In the native graphics mode, as the map decodes its marker icons as a phone does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TransferActivityTest {

    /**
     * Filled by onPicked during the normal pick, and expected to stay empty in error mode.
     */
    private final List<CommonPositionEvent2> picked = new ArrayList<>();
    /**
     * Filled by onReported, and expected to hold one event in error mode.
     */
    private final List<CommonPositionEvent> reported = new ArrayList<>();
    private org.robolectric.android.controller.ActivityController<SelectPositionActivity> pickerPage;

    /**
     * The map picker leaves the event bus when its page closes.
     */
    @After
    public void closePicker() {
        if (pickerPage != null) {
            // Destroying the page lets the picker leave the bus, as the class note says, before
            // the next test registers its own subscribers.
            pickerPage.pause().stop().destroy();
        }
        // Clears the ErrorModeEvent posted sticky by the rebuild test, so later pickers start in
        // the normal mode.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Subscribe
    public void onPicked(CommonPositionEvent2 event) {
        picked.add(event);
    }

    @Subscribe
    public void onReported(CommonPositionEvent event) {
        reported.add(event);
    }

    @Before
    public void setUp() {
        AppHost.startServer();
        AppHost.placeDevice();
        // Maps the router paths the screens navigate by onto real classes, and the bus-line path
        // onto a bare Activity, so those clicks start a resolvable intent.
        TestRoutes.add("/app/transferlinedetail", TransferLineDetailActivity.class);
        TestRoutes.add("/app/transferline", TransLineActivity.class);
        TestRoutes.add("/app/buslinedetail", android.app.Activity.class);
    }

    /**
     * Builds the trip from the placed device position to the given point. The title joins both
     * names with "|&|", and the header shows them as "我的位置 → <to>". The two seconds of idle time
     * let the route search answer before the caller reads the list.
     */
    private static TransferActivity openPlans(double toLat, double toLng, String to) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransferActivity.class)
                .putExtra("transfer_info", new RouteSearch.FromAndTo(
                        new LatLonPoint(AppHost.DEVICE_LAT, AppHost.DEVICE_LNG), new LatLonPoint(toLat, toLng)))
                .putExtra("transfer_title", "我的位置|&|" + to);
        TransferActivity plans = Robolectric.buildActivity(TransferActivity.class, intent).setup().get();
        AppHost.idleFor(2000);
        return plans;
    }

    /**
     * A ListView creates row views only during layout, so measuring and laying out a 1000 by 3000
     * box makes every row of a short list exist. Each row's line text is then collected in order.
     */
    private static List<String> rows(ListView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_lines)).getText().toString());
        }
        return rows;
    }

    /**
     * What the map holds to draw. Its public list counts only the markers on a drawn screen, and the
     * map draws with GL, which the host lacks; so its overlay layer is read.
     */
    private static List<?> mapOverlays(com.amap.api.maps.AMap aMap) {
        // Reads the map's private fields by name through reflection, and wraps any lookup failure
        // in an AssertionError so the test fails plainly.
        try {
            Object delegate = field(aMap, "a");
            return (List<?>) field(field(delegate, "b"), "f");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * getDeclaredField searches only the runtime class, not its superclasses, so each named field
     * must be declared on that exact class.
     */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Each call takes the next recorded startActivity intent, so calls must follow the order in
     * which pages were opened.
     */
    private static Intent nextPage() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void listsTheBusPlansBetweenTheTwoPoints() {
        TransferActivity plans = openPlans(30.636079, 119.962744, "北站");
        assertEquals("我的位置 → 北站", ((TextView) plans.findViewById(R.id.tv_headerTitle)).getText().toString());
        List<String> lines = rows((ListView) plans.findViewById(R.id.lv_plans));
        // Computed from the city's routes: two rides with one change each.
        assertEquals(3, lines.size());
        // The pattern requires two names ending in "路", joined by an arrow, in the first row.
        assertTrue(lines.toString(), lines.get(0).matches(".+路 → .+路"));
        assertEquals(View.GONE, plans.findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void withoutAPlanTheEmptyStateShows() {
        // A point far outside the stub city's routes yields no plan, so the list stays empty.
        TransferActivity plans = openPlans(31.5, 121.5, "远方");
        assertTrue(rows((ListView) plans.findViewById(R.id.lv_plans)).isEmpty());
        assertEquals(View.VISIBLE, plans.findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void aPlanOpensItsStepsWithTheNextBusPagesToTheOthersAndShowsOnTheMap() {
        TransferActivity plans = openPlans(30.636079, 119.962744, "北站");
        ListView list = plans.findViewById(R.id.lv_plans);
        // Lays out the rows, so that getChildAt(0) returns a real view for the click.
        rows(list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detailPage = nextPage();
        assertEquals(TransferLineDetailActivity.class.getName(), detailPage.getComponent().getClassName());
        // The list hands the plan to the detail screen through the shared cache under "position"
        // and "end", not through the intent.
        assertEquals(0, CacheManager.getInstance().get("position"));
        assertEquals("北站", CacheManager.getInstance().get("end"));

        TransferLineDetailActivity detail = Robolectric.buildActivity(TransferLineDetailActivity.class, detailPage).setup().get();
        AppHost.idleFor(2000);
        List<String> texts = AppHost.texts(detail);
        assertTrue(texts.toString(), texts.contains("我的位置"));
        assertTrue(texts.toString(), texts.contains("乘坐K8路，科技园上车"));
        assertTrue(texts.toString(), texts.contains("坐1站，北站下车"));
        // Besides the fixed step texts, at least one text must start with "乘坐" and contain "上车",
        // the boarding form.
        boolean rideStep = false;
        for (String text : texts) {
            rideStep |= text.startsWith("乘坐") && text.contains("上车");
        }
        assertTrue(texts.toString(), rideStep);
        TextView nextBus = detail.findViewById(R.id.tv_next_bus);
        assertFalse(nextBus.getText().toString().isEmpty());

        android.support.v4.view.ViewPager pager = detail.findViewById(R.id.viewPager);
        assertTrue(pager.getAdapter().getCount() > 1);
        pager.setCurrentItem(1);
        AppHost.idleFor(300);
        // Paging to item 1 enables the second indicator dot, after 300 ms of idle time lets the
        // page listener run.
        assertTrue(((android.widget.LinearLayout) detail.findViewById(R.id.ll_indicator)).getChildAt(1).isEnabled());

        detail.findViewById(R.id.tv_headerRight).performClick();
        Intent mapPage = nextPage();
        assertEquals(TransLineActivity.class.getName(), mapPage.getComponent().getClassName());
        TransLineActivity map = Robolectric.buildActivity(TransLineActivity.class, mapPage).setup().get();
        assertEquals("换乘详情", ((TextView) map.findViewById(R.id.tv_headerTitle)).getText().toString());
        AppHost.idleFor(1000);
        // Only overlays that are IMarker instances are wrapped in a Marker to read their titles,
        // and other overlay kinds are skipped.
        List<String> markers = new ArrayList<>();
        for (Object overlay : mapOverlays(((MapView) map.findViewById(R.id.mapView)).getMap())) {
            if (overlay instanceof com.autonavi.amap.mapcore.interfaces.IMarker) {
                markers.add(new Marker((com.autonavi.amap.mapcore.interfaces.IMarker) overlay).getTitle());
            }
        }
        // The start, where each ride is boarded and left, and the end.
        assertEquals("[我的位置, 百货大楼, 文昌阁, 文昌阁, 北站, 北站]", markers.toString());
    }

    @Test
    public void anEmptyPlanListOpensTheDetailWithoutSteps() {
        // Fills the cache directly with position 0 and an empty plan list, as if the list screen
        // had handed over no plans.
        CacheManager.getInstance().put("position", 0);
        CacheManager.getInstance().put("transfer_data", new ArrayList<BusPath>());
        TransferLineDetailActivity detail = Robolectric.buildActivity(TransferLineDetailActivity.class).setup().get();
        // With no plans there are no pages, so the screen builds no indicator dots.
        assertEquals(0, ((LinearLayout) detail.findViewById(R.id.ll_indicator)).getChildCount());
    }

    @Test
    public void aPointPickedOnTheMapComesBackWithItsAddress() {
        pickerPage = Robolectric.buildActivity(SelectPositionActivity.class).setup();
        SelectPositionActivity picker = pickerPage.get();
        // The camera callback is called directly, since no GL map moves here. The zoom is 15 and
        // the tilt and bearing are 0, and the center is the point to look up.
        picker.onCameraChangeFinish(new CameraPosition(new LatLng(30.618094, 119.937697), 15, 0, 0));
        AppHost.idleFor(1500);
        TextView address = picker.findViewById(R.id.tv_position);
        assertFalse(address.getText().toString().isEmpty());

        // Subscribes only around the OK click, so only the event that click posts is collected.
        EventBus.getDefault().register(this);
        picker.findViewById(R.id.tv_ok).performClick();
        AppHost.idleFor(300);
        EventBus.getDefault().unregister(this);
        assertEquals(1, picked.size());
        assertEquals(address.getText().toString(), picked.get(0).getItemsBean().getName());
        // The longitude must survive within 1e-6, and the name must equal the address the picker
        // displayed.
        assertEquals(119.937697, picked.get(0).getItemsBean().getLng(), 1e-6);
        assertTrue(picker.isFinishing());
    }

    /**
     * A place picked for an error report (error mode, as the order form sets it) still comes back
     * as one after the search and map screens were rebuilt, as on a rotation.
     */
    @Test
    public void aRebuiltPickerStaysInErrorMode() {
        // Posted sticky before either screen is built, so each screen and its recreated instance
        // still receive it when they register.
        EventBus.getDefault().postSticky(new ErrorModeEvent());
        ActivityController<SearchPositionActivity> search =
                Robolectric.buildActivity(SearchPositionActivity.class).setup().recreate();
        pickerPage = Robolectric.buildActivity(SelectPositionActivity.class).setup().recreate();
        SelectPositionActivity picker = pickerPage.get();
        picker.onCameraChangeFinish(new CameraPosition(new LatLng(30.618094, 119.937697), 15, 0, 0));
        AppHost.idleFor(1500);

        EventBus.getDefault().register(this);
        picker.findViewById(R.id.tv_ok).performClick();
        AppHost.idleFor(300);
        EventBus.getDefault().unregister(this);
        assertEquals(1, reported.size());
        // Error mode posts a CommonPositionEvent instead of a CommonPositionEvent2, and the search
        // screen under the picker finishes too.
        assertTrue(picked.isEmpty());
        assertTrue(search.get().isFinishing());
        // The search controller is local, so it is torn down here, while the picker is destroyed
        // by the @After method.
        search.pause().stop().destroy();
    }
}
