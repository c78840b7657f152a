/*
 * Tests of the feedback form against the stub server. The flows are: choosing a type from an
 * action sheet, typing text under a character counter, adding photos through the album picker and
 * sending the form. A limit of three photos and the refusal of blank text are also checked. setUp
 * starts the server, grants camera and storage permissions and opens a fresh form for each test.
 * Helpers drive the sheet rows and the picker the way a user would, and the test reads the result
 * back from the server.
 */
package com.midanor.publictransport.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midanor.publictransport.R;
import com.midanor.publictransport.bean.FeedbackInfo;
import com.midanor.publictransport.host.AppHost;
import com.torratix.dtcommon.net.retrofit.RetrofitClient;
import com.torratix.dtcommon.net.retrofit.cache.ApiService;
import com.yancy.imageselector.ImageSelectorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddFeedbackActivityTest {

    /**
     * A fresh form is opened for each test by setUp.
     */
    private AddFeedbackActivity activity;

    @Before
    public void setUp() {
        AppHost.startServer();
        // The permissions are granted up front so that the photo flow is not stopped by a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddFeedbackActivity.class);
        activity = Robolectric.buildActivity(AddFeedbackActivity.class, intent).setup().get();
    }

    /**
     * Taps the row of an open action sheet that shows the text.
     */
    private void tapRow(String text) {
        // The search starts at the window's decor view, so it reaches the action sheet's rows as
        // well as the form. If nothing matches, find returns null and the click throws a
        // NullPointerException.
        View row = find(activity.getWindow().getDecorView(), text);
        row.performClick();
        AppHost.idleFor(100);
    }

    private static View find(View view, String text) {
        // A match must be clickable as well as carry the exact text, so non-clickable text views
        // with the same label are passed over. The search is depth-first and returns the first
        // hit.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isClickable()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Each picture is a temporary .jpg file holding three bytes, deleted when the JVM exits. Only
     * the paths are returned.
     */
    private static ArrayList<String> pictures(int count) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File file = File.createTempFile("picture", ".jpg");
            file.deleteOnExit();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[]{1, 2, 3});
            }
            paths.add(file.getPath());
        }
        return paths;
    }

    /**
     * Adds photos as the user does: the add button, "from the album", and the picker (the
     * stand-in picks from the given files, as many as the form allows).
     */
    private void pickFromAlbum(ArrayList<String> given) {
        activity.findViewById(R.id.ll_add).performClick();
        AppHost.idleFor(100);
        tapRow("从相册选择");
        // The album row starts the picker for a result. The recorded request supplies the intent
        // that the picker sees.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The given paths are put into the "select_result" extra of the picker's intent before the
        // picker activity is built.
        Intent pickerIntent = new Intent(request.intent).putStringArrayListExtra("select_result", given);
        Activity picker = Robolectric.buildActivity(ImageSelectorActivity.class, pickerIntent).setup().get();
        // The picker's result code and intent are fed back to the form, as returning from the
        // picker would.
        shadowOf(activity).receiveResult(request.intent, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        AppHost.idleFor(100);
    }

    private static int feedbackCount() {
        // The total of a page 1 query with page size 50 is taken as the number of stored feedback
        // items.
        return RetrofitClient.getInstance().create(ApiService.class).getFeedback(1, 50).blockingFirst().getTotal();
    }

    @Test
    public void sendsTypeTextAndPhotos() throws Exception {
        AppHost.signIn("13900000941");
        activity.findViewById(R.id.ll_suggestType).performClick();
        AppHost.idleFor(100);
        tapRow("实时公交");
        assertEquals("实时公交", ((TextView) activity.findViewById(R.id.tv_feedType)).getText().toString());

        ((EditText) activity.findViewById(R.id.et_inputSuggest)).setText("8路\n到站时间不准");
        // The text has 9 characters, with the newline counted as one, so the counter reads 9 of an
        // 800-character limit.
        assertEquals("9/800", ((TextView) activity.findViewById(R.id.tv_num)).getText().toString());
        pickFromAlbum(pictures(2));
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.ll_img)).getChildCount());

        activity.findViewById(R.id.tv_headerRight).performClick();
        // The longer idle gives the photo upload and the send request time to complete.
        AppHost.idleFor(1500);
        assertTrue(activity.isFinishing());
        // On a successful send the form finishes with result code 12.
        assertEquals(12, shadowOf(activity).getResultCode());
        FeedbackInfo.ItemsBean sent = RetrofitClient.getInstance().create(ApiService.class).getFeedback(1, 10)
                .blockingFirst().getItems().get(0);
        // The stored content has no newline, so the line break is removed on the way to the
        // server.
        assertEquals("8路到站时间不准", sent.getContent());
        // The "实时公交" type is stored as 2.
        assertEquals(2, sent.getType());
        assertEquals(2, sent.getImage().size());
    }

    @Test
    public void takesAtMostThreePhotos() throws Exception {
        // Five files are offered, but only three are kept, and the add button is then hidden.
        pickFromAlbum(pictures(5));
        LinearLayout photos = activity.findViewById(R.id.ll_img);
        assertEquals(3, photos.getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_add).getVisibility());

        // Removing one shows the add button again, and the picker then hands back one more only.
        photos.getChildAt(0).findViewById(R.id.del).performClick();
        assertEquals(2, photos.getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_add).getVisibility());
        // Four files are offered with two photos already shown, and only one is taken, which
        // brings the total back to three.
        pickFromAlbum(pictures(4));
        assertEquals(3, photos.getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_add).getVisibility());
    }

    @Test
    public void refusesAnEmptyText() {
        AppHost.signIn("13900000942");
        ((EditText) activity.findViewById(R.id.et_inputSuggest)).setText("  \n ");
        activity.findViewById(R.id.tv_headerRight).performClick();
        AppHost.idleFor(1000);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(0, feedbackCount());
    }
}
