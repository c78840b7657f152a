/*
 * Drives the error-report screens end to end under Robolectric against the server that AppHost
 * starts. Each test opens a form with route info from ErrorReports, fills it through its views,
 * submits, and reads back the report map the server stored. The private helpers write, submit,
 * addPhotos and pictures perform the user's steps. lastReport and received read the server's side.
 * Tests that count reports take received().size() before submitting and compare with it
 * afterwards, so reports stored earlier do not affect them.
 */
package com.midanor.publictransport.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.android.arouter.core.TestRoutes;
import com.midanor.publictransport.R;
import com.midanor.publictransport.bean.BuslineDetailInfo;
import com.midanor.publictransport.bean.CommitErrorRouteInfo;
import com.midanor.publictransport.host.AppHost;
import com.yancy.imageselector.ImageSelectorActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.midanor.publictransport.activity.ErrorReports.lineInfo;
import static com.midanor.publictransport.activity.ErrorReports.open;
import static com.midanor.publictransport.activity.ErrorReports.received;
import static com.midanor.publictransport.host.Ui.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommitErrorTest {

    /**
     * Holds the generated photo files for one test; JUnit removes the folder when the test ends.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        // Each test needs the server running before it opens a form: lineInfo and route fetch line
        // data from it, and submit posts the report to it.
        AppHost.startServer();
    }

    /**
     * Reads the name of the stop at the given index of a direction's stop list; an index past the
     * list's end throws.
     */
    private static String stopName(BuslineDetailInfo.ItemsBean.RoutesBean route, int index) {
        return route.getStops().get(index).getRouteStop().getStopName();
    }

    /**
     * Replaces the text of both fields, so it overwrites the form's prefill (such as the #line#
     * tag) instead of adding to it.
     */
    private static void write(CommitErrorBaseActivity form, String text, String contact) {
        ((EditText) form.findViewById(R.id.et_inputSuggest)).setText(text);
        ((EditText) form.findViewById(R.id.et_contact)).setText(contact);
    }

    /**
     * Submits and waits for the server's answer.
     */
    private static void submit(CommitErrorBaseActivity form) {
        // The header's right-hand button is the form's send action.
        form.findViewById(R.id.tv_headerRight).performClick();
        // Waits in rounds of idleFor(50), at most 40, until the form finishes. A refused report
        // leaves the form open, so the call then uses all 40 rounds and returns with the form
        // still showing, which the refusal tests rely on.
        for (int i = 0; i < 40 && !form.isFinishing(); i++) {
            AppHost.idleFor(50);
        }
    }

    /**
     * Throws IndexOutOfBoundsException if the server holds no report yet, because size() - 1 is
     * then -1.
     */
    private static Map<String, Object> lastReport() {
        List<Map<String, Object>> reports = received();
        return reports.get(reports.size() - 1);
    }

    /**
     * Counts every photo file this test has made, so successive pictures calls name files
     * photo0.jpg, photo1.jpg and so on, and newFile, which refuses an existing name, never
     * collides.
     */
    private int pictures;

    /**
     * Writes count small files into the temporary folder and returns their absolute paths in the
     * order they were made; a count of 0 gives an empty list.
     */
    private ArrayList<String> pictures(int count) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File file = folder.newFile("photo" + (pictures++) + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // The middle byte is the loop index, so the files made by one call differ in
                // content.
                out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) i, (byte) 0xFF, (byte) 0xD9});
            }
            paths.add(file.getAbsolutePath());
        }
        return paths;
    }

    /**
     * Adds photos as a user does: the add button, the gallery row, the picker screen (given these
     * files), back to the form.
     */
    private void addPhotos(CommitErrorBaseActivity form, ArrayList<String> given) {
        // Grants camera and storage permission to the application, so the add flow runs as for a
        // user who has already allowed both.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        form.findViewById(R.id.ll_add).performClick();
        AppHost.idleFor(50);
        tap(form, "从相册选择");
        // The gallery choice starts the picker for a result with request code 1002.
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(1002, asked.requestCode);
        Intent intent = new Intent(asked.intent).putStringArrayListExtra(ImageSelectorActivity.EXTRA_RESULT, given);
        // The test builds the picker itself from the form's intent, adding the given paths as its
        // result extra. The picker's own result code and intent then go back to the form, so the
        // form receives the list as the picker returns it.
        ImageSelectorActivity picker = Robolectric.buildActivity(ImageSelectorActivity.class, intent).setup().get();
        shadowOf(form).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppHost.idleFor(50);
    }

    @Test
    public void theMenuOpensTheFormOfEachKindWithTheLine() throws Exception {
        // Stop index 2 of route 101; every form opened from the menu must receive this same info.
        CommitErrorRouteInfo info = lineInfo(2);
        CommitErrorActivity menu = open(CommitErrorActivity.class, info);
        assertEquals("纠错", ((TextView) menu.findViewById(R.id.tv_headerTitle)).getText().toString());
        // The three arrays are parallel: row i must start path i, which TestRoutes maps to form
        // class i.
        int[] rows = {R.id.rl_line, R.id.rl_miss, R.id.rl_ghost, R.id.rl_incorrect, R.id.rl_metro};
        String[] paths = {"/app/commitbuslineerror", "/app/commitmisscarerror", "/app/commitghostcarerror",
                "/app/commitincorrectcarerror", "/app/commitmetrocarerror"};
        Class<?>[] forms = {CommitBuslineErrorActivity.class, CommitMissCarErrorActivity.class,
                CommitGhostCarErrorActivity.class, CommitIncorrectCarErrorActivity.class, CommitMetroCarErrorActivity.class};
        for (int i = 0; i < rows.length; i++) {
            TestRoutes.add(paths[i], forms[i]);
            // The menu takes one tap a second.
            menu.lastClickTime = 0;
            // Thanks to the reset above, this click gets through even though the previous row was
            // clicked moments before; if it were dropped, no start would be recorded and next
            // would be null.
            menu.findViewById(rows[i]).performClick();
            AppHost.idleFor(50);
            // Takes this row's start off the application's queue, so the next pass of the loop
            // sees only its own row's start.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(forms[i].getName(), next.getComponent().getClassName());
            CommitErrorRouteInfo passed = next.getParcelableExtra("commiterror_info");
            assertEquals("101", passed.getRoutesBean().getRoute().getRouteId());
            // The stop index given to lineInfo must reach the form unchanged.
            assertEquals(2, passed.getPoisition());
        }
        // The loop consumed all five starts, and the test expects startNext to give no further
        // activity.
        Activity form = AppHost.startNext();
        assertNull(form);
    }

    @Test
    public void lineInfoWrongSendsTheCheckedKindsAndCloses() {
        // Stop 0 of route 101; the form prefills its text with the line name between # signs.
        CommitBuslineErrorActivity form = open(CommitBuslineErrorActivity.class, lineInfo(0));
        assertEquals("线路信息有误", ((TextView) form.findViewById(R.id.tv_headerTitle)).getText().toString());
        EditText text = form.findViewById(R.id.et_inputSuggest);
        assertEquals("#1路#", text.getText().toString());
        ListView kinds = form.findViewById(R.id.lv_busline_error);
        // Checks the first and fourth kinds. The report joins the labels of the checked kinds with
        // | in list order, which gives the two labels expected in subType.
        kinds.performItemClick(kinds.getChildAt(0), 0, 0);
        kinds.performItemClick(kinds.getChildAt(3), 3, 0);
        write(form, "#1路#首站名称写错了", "13900000000");
        int before = received().size();
        submit(form);

        assertTrue(form.isFinishing());
        assertEquals("感谢您的反馈,我们会尽快处理", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, received().size());
        Map<String, Object> report = lastReport();
        assertEquals("线路信息有误", report.get("mainType"));
        assertEquals("站点名称有误|票价有误", report.get("subType"));
        // routeId and routeName come from the route bean in lineInfo, not from the typed text.
        assertEquals("101", report.get("routeId"));
        assertEquals("1路", report.get("routeName"));
        assertEquals("#1路#首站名称写错了", report.get("content"));
        assertEquals("13900000000", report.get("contact"));
    }

    @Test
    public void ghostBusTakesAStopOfTheOtherDirectionAndAPickedTime() throws Exception {
        // Stop 1 is preselected as the waiting station shown in the first row.
        CommitErrorRouteInfo info = lineInfo(1);
        CommitGhostCarErrorActivity form = open(CommitGhostCarErrorActivity.class, info);
        TextView station = form.findViewById(R.id.tv_right1);
        assertEquals(stopName(info.getRoutesBean(), 1), station.getText().toString());
        assertEquals("候车站点", ((TextView) form.findViewById(R.id.tv_left1)).getText().toString());

        // The station: the stop list of the line, switched to the other direction.
        TestRoutes.add("/app/selectstation", SelectStationActivity.class);
        // The station row starts SelectStationActivity for a result with request code 1.
        form.findViewById(R.id.rl_line1).performClick();
        AppHost.idleFor(50);
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(1, asked.requestCode);
        SelectStationActivity select = Robolectric.buildActivity(SelectStationActivity.class, asked.intent).setup().get();
        ListView stops = select.findViewById(R.id.lv_station);
        // The list has one row more than the line has stops, so stop k sits at list position k +
        // 1.
        assertEquals(info.getRoutesBean().getStops().size() + 1, stops.getAdapter().getCount());
        // Switching direction loads route 102. The loop waits up to 40 rounds until routeShown
        // sees 102's origin and terminal in the header.
        select.findViewById(R.id.iv_change).performClick();
        for (int i = 0; i < 40 && !"102".equals(routeShown(select)); i++) {
            AppHost.idleFor(50);
        }
        BuslineDetailInfo.ItemsBean.RoutesBean other = ErrorReports.route("102");
        String picked = stopName(other, 3);
        // By the one-row offset, position 4 is stop 3 of route 102; choosing it finishes the
        // selector with that stop as its result.
        stops.performItemClick(null, 4, 0);
        assertTrue(select.isFinishing());
        // The selector's result code and intent are handed back to the form, which must then show
        // the chosen stop.
        shadowOf(form).receiveResult(asked.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals(picked, station.getText().toString());

        // The time: the picker's wheels.
        form.findViewById(R.id.rl_line2).performClick();
        // Collects the NumberPickers of the time dialog by walking the form window's views: first
        // the hour, then the minute.
        List<NumberPicker> wheels = ErrorReports.wheels(form);
        assertEquals(2, wheels.size());
        // Hour 7 and minute 5 are shown zero-padded to two digits each, giving 07:05.
        wheels.get(0).setValue(7);
        wheels.get(1).setValue(5);
        tap(form, "确定");
        assertEquals("07:05", ((TextView) form.findViewById(R.id.tv_right2)).getText().toString());

        // The contact is left empty, so the report carries no contact and the map returns null for
        // it.
        write(form, "#1路#显示车辆即将到站，等了二十分钟没有来", "");
        submit(form);
        assertTrue(form.isFinishing());
        Map<String, Object> report = lastReport();
        assertEquals("幽灵车", report.get("mainType"));
        // The station comes from route 102, while routeId stays 101, the line the form was opened
        // with.
        assertEquals(picked, report.get("stationName"));
        assertEquals("07:05", report.get("time"));
        assertEquals("101", report.get("routeId"));
        assertNull(report.get("contact"));
    }

    /**
     * The route id of the direction the station list shows, known by its first stop.
     */
    private static String routeShown(SelectStationActivity select) {
        // Any header text other than 102's origin→terminal counts as 101, including text shown
        // before the list has loaded, so the wait loop keeps going until the switch appears.
        TextView fromTo = select.findViewById(R.id.tv_fromto);
        // Fetches route 102 from the server again on every call.
        BuslineDetailInfo.ItemsBean.RoutesBean down = ErrorReports.route("102");
        return fromTo.getText().toString().equals(down.getRoute().getOrigin() + "→" + down.getRoute().getTerminal())
                ? "102" : "101";
    }

    @Test
    public void wrongBusInfoSendsItsPhotos() throws Exception {
        CommitIncorrectCarErrorActivity form = open(CommitIncorrectCarErrorActivity.class, lineInfo(0));
        assertEquals("车辆信息有误", ((TextView) form.findViewById(R.id.tv_headerTitle)).getText().toString());
        // Two gallery photos must become two thumbnails in ll_img and, after sending, two entries
        // in the report's photos list.
        addPhotos(form, pictures(2));
        assertEquals(2, ((LinearLayout) form.findViewById(R.id.ll_img)).getChildCount());
        write(form, "#1路#车身显示的线路牌是2路", "");
        submit(form);

        assertTrue(form.isFinishing());
        Map<String, Object> report = lastReport();
        assertEquals("车辆信息有误", report.get("mainType"));
        assertEquals("#1路#车身显示的线路牌是2路", report.get("content"));
        assertEquals(2, ((List<?>) report.get("photos")).size());
    }

    @Test
    public void metroSendsTheStationAndNoTime() {
        // Opened at stop 2; the metro form hides the time row, so no time is sent.
        CommitMetroCarErrorActivity form = open(CommitMetroCarErrorActivity.class, lineInfo(2));
        assertEquals("地铁换乘信息有误", ((TextView) form.findViewById(R.id.tv_headerTitle)).getText().toString());
        assertEquals(View.GONE, form.findViewById(R.id.rl_line2).getVisibility());
        write(form, "#1路#这一站不能换乘地铁", "");
        submit(form);

        assertTrue(form.isFinishing());
        Map<String, Object> report = lastReport();
        assertEquals("地铁换乘信息有误", report.get("mainType"));
        // No other station was chosen, so the station sent is the one the form was opened at, stop
        // 2 of route 101.
        assertEquals(stopName(ErrorReports.route("101"), 2), report.get("stationName"));
        assertNull(report.get("time"));
    }

    @Test
    public void missedBusAsksForMoreThanThePlateLabel() {
        // The form prefills the line tag and a plate label, and it refuses a report whose text is
        // only that prefill.
        CommitMissCarErrorActivity form = open(CommitMissCarErrorActivity.class, lineInfo(0));
        EditText text = form.findViewById(R.id.et_inputSuggest);
        assertEquals("#1路#车牌号：", text.getText().toString());
        int before = received().size();
        submit(form);
        assertFalse(form.isFinishing());
        assertEquals("请补充纠错内容", ShadowToast.getTextOfLatestToast());

        // append keeps the prefill, so the accepted content begins with it.
        text.append("浙A12345 过站没停");
        submit(form);
        assertTrue(form.isFinishing());
        // Only the second submit was stored, so the count rose by exactly one.
        assertEquals(before + 1, received().size());
        assertEquals("车辆过站不停", lastReport().get("mainType"));
        assertEquals("#1路#车牌号：浙A12345 过站没停", lastReport().get("content"));
    }

    @Test
    public void aReportWithoutItsTextOrWithALongContactIsRefused() {
        // One form is refused three times in a row, each time for a different reason; the toast
        // names each reason.
        CommitGhostCarErrorActivity form = open(CommitGhostCarErrorActivity.class, lineInfo(0));
        int before = received().size();

        write(form, "", "");
        submit(form);
        // Empty text gives the app's content tip string.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.content_count_tip),
                ShadowToast.getTextOfLatestToast());

        write(form, "#1路#", "");
        submit(form);
        assertEquals("请补充纠错内容", ShadowToast.getTextOfLatestToast());

        // The contact is 32 characters long, one more than the limit of 31 in the toast.
        write(form, "#1路#没有来", "12345678901234567890123456789012");
        submit(form);
        assertEquals("联系方式不能超过31个字符", ShadowToast.getTextOfLatestToast());

        // None of the refused reports closed the form or stored anything on the server.
        assertFalse(form.isFinishing());
        assertEquals(before, received().size());
    }

    @Test
    public void aPhotoTakenWhileTheFormWasRebuiltIsAdded() {
        // Built with an ActivityController rather than open, so the test can recreate the activity
        // partway through.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommitIncorrectCarErrorActivity.class)
                .putExtra("commiterror_info", lineInfo(0));
        ActivityController<CommitIncorrectCarErrorActivity> page =
                Robolectric.buildActivity(CommitIncorrectCarErrorActivity.class, intent).setup();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        page.get().findViewById(R.id.ll_add).performClick();
        AppHost.idleFor(50);
        tap(page.get(), "拍照");
        ShadowActivity.IntentForResult asked = shadowOf(page.get()).getNextStartedActivityForResult();
        // The system may rebuild the form while the camera is open.
        page.recreate();
        // The result goes to the recreated instance with null data. Even so, photoPaths must end
        // up holding exactly one path ending in .jpg.
        page.get().onActivityResult(asked.requestCode, Activity.RESULT_OK, null);
        assertEquals(1, page.get().photoPaths.size());
        assertTrue(page.get().photoPaths.get(0).endsWith(".jpg"));
    }

    @Test
    public void aReportTakesAtMostThreePhotos() throws Exception {
        CommitIncorrectCarErrorActivity form = open(CommitIncorrectCarErrorActivity.class, lineInfo(0));
        LinearLayout photos = form.findViewById(R.id.ll_img);
        View add = form.findViewById(R.id.ll_add);
        // Two photos leave room for a third, so the add button stays visible.
        addPhotos(form, pictures(2));
        assertEquals(2, photos.getChildCount());
        assertEquals(View.VISIBLE, add.getVisibility());

        // The picker lets one more be chosen of the three offered.
        addPhotos(form, pictures(3));
        // Three is the cap: the count stops at 3 and the add button is hidden.
        assertEquals(3, photos.getChildCount());
        assertEquals(3, form.photoPaths.size());
        assertEquals(View.GONE, add.getVisibility());

        // Deleting the middle thumbnail removes both its view and its path, and the add button
        // shows again.
        photos.getChildAt(1).findViewById(R.id.del).performClick();
        assertEquals(2, photos.getChildCount());
        assertEquals(2, form.photoPaths.size());
        assertEquals(View.VISIBLE, add.getVisibility());
    }

    @Test
    public void aStationReportSendsTheStationWithoutALine() {
        // A station report carries an action and a station name but no route bean.
        CommitErrorRouteInfo info = new CommitErrorRouteInfo();
        info.setAction("com.midanor.publictransport.STATION_TO_ERROR");
        info.setStationName("澄湾站");
        CommitBuslineErrorActivity form = open(CommitBuslineErrorActivity.class, info);
        assertEquals("站点信息有误", ((TextView) form.findViewById(R.id.tv_headerTitle)).getText().toString());
        assertEquals("#澄湾站#", ((EditText) form.findViewById(R.id.et_inputSuggest)).getText().toString());
        // A form opened for a station has no list of line error kinds.
        assertNull(form.findViewById(R.id.lv_busline_error));
        write(form, "#澄湾站#站牌位置有误", "");
        submit(form);

        assertTrue(form.isFinishing());
        Map<String, Object> report = lastReport();
        assertEquals("站点信息有误", report.get("mainType"));
        // With no line, routeId is sent as the string 0 and the station name is sent as given.
        assertEquals("0", report.get("routeId"));
        assertEquals("澄湾站", report.get("stationName"));
    }
}
