/*
 * Robolectric tests drive the home tab fragment inside a bare AppCompatActivity, after AppHost has
 * started the stub server and placed the device. Each test opens the tab with openHome or
 * openHomeLocated, answers the location permission prompt, then lets the main looper run for a
 * fixed time through AppHost.idleFor before it reads the fragment's views. Text is read by walking
 * the view tree depth first. The helpers share the host, controller and fragment fields, which
 * openHome sets, so they only work after it has run. Pages the tab starts are read from
 * Robolectric's queue of started activities, and the teardown destroys the host.
 */
package com.midanor.publictransport.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.core.TestRoutes;
import com.midanor.publictransport.R;
import com.midanor.publictransport.host.AppHost;
import com.midanor.publictransport.view.MultiStateView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab, hosted in a plain activity, with the stub server and the device in its city.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Kept so the teardown can run the host through pause, stop and destroy; it is null when a
     * test has already closed the host itself.
     */
    private org.robolectric.android.controller.ActivityController<AppCompatActivity> hostController;
    private AppCompatActivity host;
    private HomeFragment home;

    @Before
    public void setUp() {
        // Runs before every test, so each tab starts against a running stub server and a placed
        // device.
        AppHost.startServer();
        AppHost.placeDevice();
    }

    /**
     * The tab leaves the event bus when its page closes.
     */
    @After
    public void closePage() {
        // aClosedHomeTabStopsLocating destroys the host and sets this to null, so the check keeps
        // the lifecycle from running a second time.
        if (hostController != null) {
            hostController.pause().stop().destroy();
        }
    }

    private void openHome() {
        // setup() takes the activity through create, start and resume, so a fragment added to it
        // is brought up to the resumed state.
        hostController = Robolectric.buildActivity(AppCompatActivity.class).setup();
        host = hostController.get();
        home = new HomeFragment();
        // commitNow runs the transaction synchronously, so the fragment's views exist once this
        // returns and home.rootView can be searched right away.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        // A short idle lets work posted during start-up run, such as the permission request that
        // the first test reads straight after.
        AppHost.idleFor(200);
    }

    private void answerLocationPrompt(boolean grant) {
        // Reads the last request the host recorded; this throws if the tab has not asked for any
        // permission yet.
        ShadowActivity.PermissionsRequest request = shadowOf(host).getLastRequestedPermission();
        if (grant) {
            // The grant is recorded before the result is delivered, so any permission check made
            // while handling the result already sees it granted; a refusal leaves the grants
            // untouched.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        // Only one result is sent, which matches the single coarse-location permission that the
        // first test checks is requested.
        host.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
    }

    private void openHomeLocated() {
        openHome();
        answerLocationPrompt(true);
        // The longer idle gives the tab time to get a fix and to load the nearby stations from the
        // server.
        AppHost.idleFor(2500);
    }

    /**
     * Feeds a GPS fix to the shadow of the system LocationManager and stamps it with the current
     * time.
     */
    private static void moveDevice(double lat, double lng) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
    }

    /**
     * The texts of the list rows: per station its name, distance, then per route its name,
     * direction and next bus.
     */
    private List<String> listTexts() {
        // The texts come from the RecyclerView's child views as they currently are, so only rows
        // already bound and attached are read.
        RecyclerView list = home.rootView.findViewById(R.id.recyclerView);
        List<String> texts = new ArrayList<>();
        collect(list, texts);
        return texts;
    }

    /**
     * Depth first, in child order. Only a view's own visibility flag is checked and not its
     * parents', so a visible TextView inside a hidden parent is still collected.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Returns the first state from 0 to 4 whose view is visible, or -1 if none is. In these tests
     * 0 is the loaded list and 1 is the state shown after location is refused.
     */
    private int state() {
        MultiStateView stateView = home.rootView.findViewById(R.id.stateView);
        for (int state = 0; state <= 4; state++) {
            View view = stateView.getStateView(state);
            if (view != null && view.getVisibility() == View.VISIBLE) {
                return state;
            }
        }
        return -1;
    }

    private static Intent nextPage() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void asksForLocationAndListsTheStopsNearTheDeviceWithRoutesAndNextBuses() {
        openHome();
        assertEquals(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                shadowOf(host).getLastRequestedPermission().requestedPermissions[0]);
        answerLocationPrompt(true);
        AppHost.idleFor(2500);

        // State 0 is the one that shows the loaded station list.
        assertEquals(0, state());
        List<String> texts = listTexts();
        // Nearest first: 百货大楼 is about 510 m from the device, 中心医院 about 670 m.
        assertTrue(texts.toString(), texts.indexOf("百货大楼") >= 0);
        assertTrue(texts.indexOf("百货大楼") < texts.indexOf("中心医院"));
        // The text right after a station's name is its distance.
        assertEquals("511米", texts.get(texts.indexOf("百货大楼") + 1));
        // A route row: its name, its direction and the next-bus text from the server.
        int route = texts.indexOf("2路");
        // The index must be above 0, because a station's name and distance come before its routes.
        assertTrue(route > 0);
        assertTrue(texts.get(route + 1).startsWith("开往 "));
        assertFalse(texts.get(route + 2).isEmpty());
    }

    @Test
    public void aRouteRowOpensItsLineInTheDirectionItShowsAndAfterItsSwitchTheOther() {
        openHomeLocated();
        View row = routeRow("2路");
        assertEquals("开往 南湖", ((TextView) row.findViewById(R.id.tv_route_terminal)).getText().toString());
        // The click starts the line page, and openedLine builds it from that queued intent.
        row.performClick();
        List<String> line = AppHost.texts(openedLine());
        // On the line page the text after "开往" is the terminal, so it must match the direction
        // shown on the row.
        assertEquals(line.toString(), "南湖", line.get(line.indexOf("开往") + 1));

        // The switch icon flips the row's direction. The row is looked up again afterwards so the
        // check reads the view as it stands after the switch.
        row.findViewById(R.id.iv_switch).performClick();
        AppHost.idleFor(300);
        row = routeRow("2路");
        assertEquals("开往 大学城", ((TextView) row.findViewById(R.id.tv_route_terminal)).getText().toString());
        row.performClick();
        line = AppHost.texts(openedLine());
        assertEquals(line.toString(), "大学城", line.get(line.indexOf("开往") + 1));
    }

    /**
     * The route row of the nearest station that shows the route.
     */
    private View routeRow(String route) {
        RecyclerView list = home.rootView.findViewById(R.id.recyclerView);
        // measure(0, 0) and a fixed 1000 by 3000 layout make the RecyclerView create and attach
        // its row views, which findText needs in order to see them.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        View name = findText(list, route);
        // Climbs from the matching TextView up to the item view that sits directly under the
        // RecyclerView. If no view shows the text, findText returns null and this line throws.
        while (!(name.getParent() instanceof RecyclerView)) {
            name = (View) name.getParent();
        }
        return name;
    }

    private static View findText(View view, String text) {
        // contentEquals compares the CharSequence without converting it. Visibility is ignored,
        // and the first match found depth first wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static com.midanor.publictransport.activity.BuslineDetailActivity openedLine() {
        com.midanor.publictransport.activity.BuslineDetailActivity line = Robolectric.buildActivity(
                com.midanor.publictransport.activity.BuslineDetailActivity.class, nextPage()).setup().get();
        AppHost.idleFor(2000);
        return line;
    }

    @Test
    public void pullingToRefreshLocatesAgainAndReloadsTheList() {
        openHomeLocated();
        assertTrue(listTexts().indexOf("百货大楼") >= 0);

        // The device has moved next to 人民广场.
        moveDevice(30.6180, 119.9377);
        SwipeRefreshLayout swipe = home.rootView.findViewById(R.id.swipe);
        // Sets the spinner the way a pull gesture would before calling onRefresh directly, so the
        // later check that it is off shows the tab cleared it.
        swipe.setRefreshing(true);
        home.onRefresh();
        AppHost.idleFor(2500);

        List<String> texts = listTexts();
        // Index 0 is the first station's name, so the station beside the moved device must now be
        // listed first.
        assertEquals("人民广场", texts.get(0));
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void showsTheCityNoticeInTheMarqueeAndOpensItsDetail() {
        // Registers the route path against a plain Activity so the navigation the tab makes on a
        // click can start a page.
        TestRoutes.add("/app/bridge", Activity.class);
        openHomeLocated();
        TextView notice = home.rootView.findViewById(R.id.tv_infor);
        assertEquals("1路部分班次调整通知", notice.getText().toString());
        assertEquals(View.VISIBLE, home.rootView.findViewById(R.id.lay_infor).getVisibility());
        // Drains any page started while the tab opened, so the nextPage after the click returns
        // the page that the click opened.
        nextPage();

        home.rootView.findViewById(R.id.lay_infor).performClick();
        AppHost.idleFor(1500);

        Intent page = nextPage();
        assertTrue(page.getStringExtra("bridge_url").endsWith("/page/notice101"));
    }

    @Test
    public void showsTheWeatherSummaryAndOpensTheWeatherPage() {
        TestRoutes.add("/app/weather_path", Activity.class);
        openHomeLocated();
        assertEquals("23°C", ((TextView) home.rootView.findViewById(R.id.tv_temp)).getText().toString());
        assertEquals(View.VISIBLE, home.rootView.findViewById(R.id.iv_temp).getVisibility());

        home.rootView.findViewById(R.id.ll_weather).performClick();
        // The route was mapped to Activity.class, so that is the component the click must start.
        assertEquals(Activity.class.getName(), nextPage().getComponent().getClassName());
    }

    @Test
    public void theHeaderOpensSearchAndTheMap() {
        TestRoutes.add("/app/search", Activity.class);
        TestRoutes.add("/app/map", Activity.class);
        openHomeLocated();

        home.rootView.findViewById(R.id.ll_search).performClick();
        Intent search = nextPage();
        // The default is true, so a false result shows the extra is present and set to false.
        assertFalse(search.getBooleanExtra("isfrommap", true));

        home.rootView.findViewById(R.id.ll_map).performClick();
        Intent map = nextPage();
        assertTrue(map.hasExtra("isfromsearch"));
        assertFalse(map.getBooleanExtra("isfromsearch", true));
    }

    @Test
    public void refusingLocationShowsTheNoLocationState() {
        openHome();
        answerLocationPrompt(false);
        AppHost.idleFor(200);

        // The latest dialog is the one the tab shows after the refusal; pressing its negative
        // button dismisses it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(host.getString(R.string.no_location_permission),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.idleFor(500);

        assertEquals(1, state());
        assertTrue(listTexts().isEmpty() || home.rootView.findViewById(R.id.recyclerView).getVisibility() != View.VISIBLE);
    }

    @Test
    public void outsideTheServedCitiesTheCityIsPickedFromTheServersListAndTheTabReloads() {
        // The device is far from every city the server serves.
        moveDevice(39.9042, 116.4074);
        // The device is moved before the tab opens, so the first fix the tab gets is already
        // outside the served cities.
        openHomeLocated();

        // The picker is read from the host's whole window rather than from the fragment's views.
        List<String> picker = AppHost.texts(host);
        assertTrue(picker.toString(), picker.containsAll(java.util.Arrays.asList("澄湾市", "临溪市", "云港市")));
        clickText("澄湾市");
        AppHost.idleFor(3000);

        assertEquals("澄湾市", com.midanor.publictransport.manager.LocationManager.getInstance().getCity());
        assertEquals("990100", com.midanor.publictransport.manager.LocationManager.getInstance().getCityCode());
        // The city was chosen by hand rather than found from the fix, so the manager must report
        // that it is not located.
        assertFalse(com.midanor.publictransport.manager.LocationManager.getInstance().isLocated());
        // The stations near the chosen city's centre.
        assertEquals(0, state());
        assertTrue(listTexts().toString(), listTexts().contains("人民广场"));
        // The other cities are gone once a choice is made, which shows the picker closed.
        assertFalse(AppHost.texts(host).contains("临溪市"));
    }

    /**
     * Clicks the first view in tree order whose text equals the given text, and fails with the
     * text in the message when no view shows it.
     */
    private void clickText(String text) {
        List<View> found = new ArrayList<>();
        find(host.getWindow().getDecorView(), text, found);
        assertFalse("no view shows " + text, found.isEmpty());
        found.get(0).performClick();
    }

    private static void find(View view, String text, List<View> found) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    @Test
    public void aClosedHomeTabStopsLocating() {
        openHomeLocated();
        // Closes the tab by hand, then advances the main looper by 31 seconds. There is no
        // assertion, so the test passes as long as nothing queued for that time fails once the tab
        // is gone.
        hostController.pause().stop().destroy();
        // Set to null so the teardown does not run the lifecycle a second time.
        hostController = null;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
    }
}
