/*
 * Robolectric tests drive the trip planner tab inside a bare AppCompatActivity, after the stub
 * server is started, the device is placed and coarse location is granted. The place picker's
 * answer is simulated by posting a CommonPositionEvent2 on the default EventBus. Trips, home and
 * common places are then checked through the texts and the intents of the TransferActivity pages
 * the tab starts. Taps go through tap, which waits on either side of the click. Every activity a
 * test builds is kept in pages so the teardown can close it.
 */
package com.midanor.publictransport.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.core.TestRoutes;
import com.amap.api.services.route.RouteSearch;
import com.midanor.publictransport.R;
import com.midanor.publictransport.activity.SearchPositionActivity;
import com.midanor.publictransport.activity.TransferActivity;
import com.midanor.publictransport.bean.CommonPositionInfo;
import com.midanor.publictransport.event.CommonPositionEvent2;
import com.midanor.publictransport.host.AppHost;
import com.midanor.publictransport.utils.AppConfig;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The trip planner tab, hosted in a plain activity, with the stub server and the device in its
 * city (location granted).
 */
@RunWith(RobolectricTestRunner.class)
public class TransferFragmentTest {

    /**
     * Holds the tab's host and any picker page a test builds, so the teardown can destroy each of
     * them.
     */
    private final List<org.robolectric.android.controller.ActivityController<?>> pages = new ArrayList<>();
    private AppCompatActivity host;
    private TransferFragment transfer;

    @Before
    public void setUp() {
        AppHost.startServer();
        AppHost.placeDevice();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // AppConfig is one shared instance, so both flags are set to true before every test
        // instead of keeping whatever value an earlier test left behind.
        AppConfig.getInstance().historyChanged = true;
        AppConfig.getInstance().commonPositionChanged = true;
        TestRoutes.add("/app/searchposition", SearchPositionActivity.class);
        TestRoutes.add("/app/transfer", TransferActivity.class);
        // Login maps to a plain Activity, so the test only reads the intent's extras.
        TestRoutes.add("/user/login", Activity.class);
    }

    /**
     * The pages leave the event bus when they close.
     */
    @After
    public void closePages() {
        // Destroys the pages in the order they were built.
        for (org.robolectric.android.controller.ActivityController<?> page : pages) {
            page.pause().stop().destroy();
        }
    }

    private void openTab() {
        org.robolectric.android.controller.ActivityController<AppCompatActivity> controller =
                Robolectric.buildActivity(AppCompatActivity.class).setup();
        pages.add(controller);
        host = controller.get();
        transfer = new TransferFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, transfer).commitNow();
        // Gives the tab time to run the work it posted during start-up.
        AppHost.idleFor(500);
    }

    private TextView text(int id) {
        return transfer.rootView.findViewById(id);
    }

    /**
     * Taps a view of the tab; the tab drops taps within 500 ms of the last one.
     */
    private void tap(View view) {
        // Waiting 600 ms clears the 500 ms window since the last tap; the 300 ms afterwards lets
        // the click's work run.
        AppHost.idleFor(600);
        view.performClick();
        AppHost.idleFor(300);
    }

    private static Intent nextPage() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static CommonPositionInfo.ItemsBean place(String name, double lat, double lng) {
        CommonPositionInfo.ItemsBean item = new CommonPositionInfo.ItemsBean();
        item.setName(name);
        item.setLat(lat);
        item.setLng(lng);
        return item;
    }

    /**
     * What the place picker sends back.
     */
    private static void pick(CommonPositionInfo.ItemsBean item) {
        CommonPositionEvent2 event = new CommonPositionEvent2();
        event.setItem(item);
        // Posted on the default bus, the same way the picker page hands back its choice.
        EventBus.getDefault().post(event);
        // Gives the tab time to handle the choice and to start any page it opens.
        AppHost.idleFor(1500);
    }

    @Test
    public void anEndFoundByKeywordAndMyPositionOpenTheBusPlans() {
        openTab();
        tap(transfer.rootView.findViewById(R.id.tv_terminalPoint));
        Intent search = nextPage();
        assertEquals(SearchPositionActivity.class.getName(), search.getComponent().getClassName());

        org.robolectric.android.controller.ActivityController<SearchPositionActivity> pickerPage =
                Robolectric.buildActivity(SearchPositionActivity.class, search).setup();
        pages.add(pickerPage);
        SearchPositionActivity picker = pickerPage.get();
        EditText box = picker.findViewById(R.id.et_search);
        box.setText("人民广场");
        // Triggering the search action on the box starts the keyword search, as the keyboard's
        // search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.idleFor(1500);
        RecyclerView results = picker.findViewById(R.id.recy_search);
        assertEquals(View.VISIBLE, results.getVisibility());
        results.measure(0, 0);
        // A layout is needed so findViewHolderForAdapterPosition finds a bound row.
        results.layout(0, 0, 1000, 2000);
        // Row 0 is the "search results" title.
        results.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppHost.idleFor(2000);

        // Choosing a result closes the picker.
        assertTrue(picker.isFinishing());
        assertEquals("我的位置", text(R.id.tv_myPosition).getText().toString());
        assertEquals("人民广场", text(R.id.tv_terminalPoint).getText().toString());
        Intent plans = nextPage();
        assertEquals(TransferActivity.class.getName(), plans.getComponent().getClassName());
        // The title joins the start and the end with "|&|".
        assertEquals("我的位置|&|人民广场", plans.getStringExtra("transfer_title"));
        RouteSearch.FromAndTo fromAndTo = plans.getParcelableExtra("transfer_info");
        // With no start chosen, the trip starts at the device's own position.
        assertEquals(AppHost.DEVICE_LAT, fromAndTo.getFrom().getLatitude(), 1e-6);
        assertEquals(30.618, fromAndTo.getTo().getLatitude(), 0.01);
    }

    @Test
    public void swappingTurnsTheTripAroundAndAPlannedTripComesBackFromHistory() {
        openTab();
        tap(transfer.rootView.findViewById(R.id.tv_terminalPoint));
        // Drains the picker intent, so the next read returns the plans page.
        nextPage();
        pick(place("百货大楼", 30.618094, 119.925173));
        // Because the start is still "my position", picking the end opens the plans at once.
        assertEquals("我的位置|&|百货大楼", nextPage().getStringExtra("transfer_title"));

        // ll_trans swaps the start and the end.
        tap(transfer.rootView.findViewById(R.id.ll_trans));
        assertEquals("百货大楼", text(R.id.tv_myPosition).getText().toString());
        assertEquals("我的位置", text(R.id.tv_terminalPoint).getText().toString());
        tap(transfer.rootView.findViewById(R.id.tv_query));
        Intent back = nextPage();
        assertEquals("百货大楼|&|我的位置", back.getStringExtra("transfer_title"));
        RouteSearch.FromAndTo fromAndTo = back.getParcelableExtra("transfer_info");
        assertEquals(119.925173, fromAndTo.getFrom().getLongitude(), 1e-6);
        assertEquals(AppHost.DEVICE_LNG, fromAndTo.getTo().getLongitude(), 1e-6);

        // Both trips are in the history, the newest first; a tap plans it again.
        transfer.initData();
        AppHost.idleFor(300);
        List<String> rows = historyRows();
        assertEquals("[百货大楼 → 我的位置, 我的位置 → 百货大楼]", rows.toString());
        ListView list = transfer.rootView.findViewById(R.id.lv_trans);
        // performItemClick skips the tap helper, so the wait keeps the click outside the 500 ms
        // window.
        AppHost.idleFor(600);
        // Trips start at position 2, so position 3 is the second and older trip, 我的位置 → 百货大楼, as
        // the title shows.
        list.performItemClick(null, 3, 3);
        AppHost.idleFor(1500);
        assertEquals("我的位置|&|百货大楼", nextPage().getStringExtra("transfer_title"));

        // A long press deletes a trip; the last row clears them all.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
        // Confirms the deletion in the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        AppHost.idleFor(300);
        assertEquals("[我的位置 → 百货大楼]", historyRows().toString());
        AppHost.idleFor(600);
        // With one trip left at position 2, position 3 is the last row, the one that clears them
        // all.
        list.performItemClick(null, 3, 3);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        AppHost.idleFor(300);
        assertTrue(historyRows().isEmpty());
    }

    @Test
    public void homeIsSavedListedUsedAndDeletedWhenLoggedIn() {
        // Signing in before open lets the tab save a home.
        AppHost.signIn("13700002001");
        openTab();
        assertEquals("设置家的地址", text(R.id.tv_setHome).getText().toString());

        tap(transfer.rootView.findViewById(R.id.rl_family));
        assertEquals(SearchPositionActivity.class.getName(), nextPage().getComponent().getClassName());
        // While home is being set, the picked place becomes the home address.
        pick(place("百货大楼", 30.618094, 119.925173));
        TextView home = transfer.rootView.findViewById(R.id.tv_home_add);
        assertEquals(View.VISIBLE, home.getVisibility());
        assertEquals("百货大楼", home.getText().toString());

        // Tapping a set home plans a trip from the device to it.
        tap(transfer.rootView.findViewById(R.id.rl_family));
        AppHost.idleFor(1500);
        assertEquals("我的位置|&|百货大楼", nextPage().getStringExtra("transfer_title"));

        tap(transfer.rootView.findViewById(R.id.iv_home_more));
        // 删除 is looked for in the host's whole window, since the menu opened by the more icon is
        // shown there.
        clickText("删除");
        AppHost.idleFor(1500);
        assertEquals(View.GONE, home.getVisibility());
        assertEquals(View.VISIBLE, text(R.id.tv_setHome).getVisibility());
    }

    @Test
    public void aSavedCommonPlaceIsTappedForATripAndLongPressedAway() {
        AppHost.signIn("13700002001");
        openTab();
        tap(transfer.rootView.findViewById(R.id.ll_addPosition));
        nextPage();
        pick(place("百货大楼", 30.618094, 119.925173));
        ViewGroup places = transfer.rootView.findViewById(R.id.ll_content);
        // The picked place is added as a single entry.
        assertEquals(1, places.getChildCount());

        tap(places.getChildAt(0).findViewById(R.id.rl_root));
        AppHost.idleFor(1500);
        assertEquals("我的位置|&|百货大楼", nextPage().getStringExtra("transfer_title"));

        // performLongClick skips the tap helper, so the wait keeps it outside the tap window.
        AppHost.idleFor(600);
        places.getChildAt(0).findViewById(R.id.rl_root).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        AppHost.idleFor(1500);
        assertEquals(0, places.getChildCount());
    }

    @Test
    public void loggedOutSettingHomeAsksToLogIn() {
        openTab();
        // Signed out, tapping home opens a dialog asking the user to log in instead of a picker.
        tap(transfer.rootView.findViewById(R.id.rl_family));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals("登录后才能设置", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();
        AppHost.idleFor(300);
        Intent login = nextPage();
        // The login page is asked to return to the main page afterwards.
        assertTrue(login.getBooleanExtra("isTurnMain", false));
    }

    /**
     * Lays out the list so its rows exist, then keeps only the rows that have both a start and an
     * end view, skipping the rows that are not trips. Only rows laid out inside 3000 px are read.
     */
    private List<String> historyRows() {
        ListView list = transfer.rootView.findViewById(R.id.lv_trans);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView start = row.findViewById(R.id.tv_start);
            TextView end = row.findViewById(R.id.tv_end);
            if (start != null && end != null) {
                rows.add(start.getText() + " → " + end.getText());
            }
        }
        return rows;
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
}
