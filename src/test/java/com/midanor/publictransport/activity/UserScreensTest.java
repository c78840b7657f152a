/*
 * Covers the signed-in user screens against a stub server with an SMS sign-in: favourites with
 * select-and-delete across two tabs, and the redirect to login when signed out. It also covers the
 * profile centre's sex, birthday and avatar edits and logout, and checks that saved places do not
 * carry over to the next account. Data is seeded through the same Retrofit API the app uses, and
 * each call blocks, so the server holds it before a screen opens.
 */
package com.midanor.publictransport.activity;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.android.arouter.core.TestRoutes;
import com.midanor.publictransport.R;
import com.midanor.publictransport.host.AppHost;
import com.midanor.publictransport.host.SmsInbox;
import com.midanor.publictransport.host.Ui;
import com.midanor.publictransport.utils.SpUtils;
import com.midanor.publictransport.utils.UserManager;
import com.midanor.publictransport.view.PersonalEntryView;
import com.torratix.dtcommon.net.retrofit.RetrofitClient;
import com.torratix.dtcommon.net.retrofit.cache.ApiService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static com.midanor.publictransport.host.Ui.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserScreensTest {

    @Before
    public void startServer() {
        // Starts the stub server and its SMS inbox before each test, so each sign-in can complete.
        SmsInbox.start();
    }

    /**
     * Uses the app's shared Retrofit client, so requests carry whatever sign-in the app holds at
     * that moment.
     */
    private static ApiService api() {
        return RetrofitClient.getInstance().create(ApiService.class);
    }

    /**
     * Type 1 entries show in the line list and type 2 in the station list, as the favourites test
     * shows. Blocking on the call ensures the entry exists before the screen loads.
     */
    private static void addFavourite(int type, String name) {
        Map<String, String> fields = new HashMap<>();
        fields.put("type", String.valueOf(type));
        fields.put("content", name);
        api().addFavorite(fields).blockingFirst();
    }

    /**
     * Opens the activity with an explicit intent and runs it through create, start and resume.
     */
    private static <T extends android.app.Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /**
     * Reads the right-hand value text of a profile row.
     */
    private static String right(PersonalEntryView entry) {
        return ((TextView) entry.findViewById(R.id.tv_des)).getText().toString();
    }

    @Test
    public void favouritesListLinesAndStationsAndDeleteTheSelectedOnes() {
        SmsInbox.signIn("13600136001");
        addFavourite(1, "1路");
        addFavourite(1, "K8路");
        addFavourite(2, "澄湾火车站");
        MyFavouritActivity favourites = open(MyFavouritActivity.class);
        RecyclerView lines = favourites.findViewById(R.id.recy_line);
        // The list loads from the server asynchronously, so the test waits until both type 1
        // favourites are shown.
        waitUntil(() -> lines.getChildCount() == 2);

        TextView edit = favourites.findViewById(R.id.tv_headerRight);
        edit.performClick();
        AppHost.idleFor(0);
        assertEquals("取消", edit.getText().toString());
        lines.getChildAt(0).performClick();
        AppHost.idleFor(0);
        TextView delete = favourites.findViewById(R.id.tv_delete);
        // Selecting one row in edit mode puts the count, 1, into the delete button's text.
        assertEquals("删除已选择的 1 个收藏线路", delete.getText().toString());
        delete.performClick();
        // Deleting first asks for confirmation, and the OK button in the latest dialog sends the
        // request.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> lines.getChildCount() == 1);
        assertEquals("编辑", edit.getText().toString());
        // The server confirms that one of the two line favourites remains.
        assertEquals(1, api().getFavorite(Collections.singletonMap("type", "1")).blockingFirst().getItems().size());

        // Switches to the station tab, which loads its own list of type 2 favourites.
        favourites.findViewById(R.id.tv_right).performClick();
        AppHost.idleFor(0);
        RecyclerView stations = favourites.findViewById(R.id.recy_station);
        waitUntil(() -> stations.getChildCount() == 1);
        assertEquals("澄湾火车站", ((TextView) stations.getChildAt(0).findViewById(R.id.tv_favourit_name)).getText().toString());
    }

    @Test
    public void aSignedOutUserIsSentToLogin() {
        // The route must be mapped before the screen opens, because the signed-out check runs
        // during setup and navigates at once.
        TestRoutes.add("/user/login", LoginActivity.class);
        MyFavouritActivity favourites = open(MyFavouritActivity.class);
        assertTrue(favourites.isFinishing());
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void theUserCentreEditsSexBirthdayAndAvatarAndLogsOut() throws Exception {
        SmsInbox.signIn("13600136002");
        PersonalInformationActivity centre = open(PersonalInformationActivity.class);
        // The default nickname and the phone display are built from the signed-in number. For
        // "13600136002" the nickname ends in its last four digits, 6002, and the phone is grouped
        // 3-4-4 as "136 0013 6002".
        assertEquals("用户6002", right(centre.findViewById(R.id.pev_nickname)));
        assertEquals("136 0013 6002", right(centre.findViewById(R.id.pev_phone)));
        assertEquals("未设置", right(centre.findViewById(R.id.pev_sex)));

        centre.findViewById(R.id.pev_sex).performClick();
        Ui.tap(centre, "女");
        waitUntil(() -> "女".equals(right(centre.findViewById(R.id.pev_sex))));
        // Choosing "女" stores 2 under "user_sex".
        assertEquals(2, SpUtils.getInt("user_sex", 0));

        centre.findViewById(R.id.pev_age).performClick();
        ((NumberPicker) find(centre.getWindow().getDecorView())).setValue(1990);
        Ui.tap(centre, "确定");
        waitUntil(() -> right(centre.findViewById(R.id.pev_age)).startsWith("1990-"));
        // Waiting on the row text alone is not enough, so the server is also asked whether it
        // saved the year.
        assertTrue(api().getUserInfo().blockingFirst().getItem().getBirthday().startsWith("1990-"));

        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A file that starts with PNG signature bytes stands in for an album picture.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        // Granting both permissions up front lets the photo action go straight to the album picker
        // without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        centre.findViewById(R.id.pev_photo).performClick();
        Ui.tap(centre, "从相册选择");
        // The album pick is started for a result, and that request is captured so the same intent
        // can be answered.
        Intent pick = shadowOf(centre).getNextStartedActivityForResult().intent;
        Intent picked = new Intent().putStringArrayListExtra("select_result",
                new ArrayList<>(Collections.singletonList(picture.getPath())));
        // Returns the file path under "select_result", as the album picker would. The upload then
        // stores a server path containing "/static/upload/".
        shadowOf(centre).receiveResult(pick, android.app.Activity.RESULT_OK, picked);
        waitUntil(() -> SpUtils.getString("user_icon_path", "").contains("/static/upload/"));

        TestRoutes.add("/user/login", LoginActivity.class);
        centre.findViewById(R.id.ll_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        AppHost.idleFor(0);
        // Confirming logout clears the login state and opens the login route mapped above.
        assertFalse(UserManager.getInstance().isLogin());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Depth-first search of the view tree that returns the first NumberPicker it meets, or null
     * when none exists.
     */
    private static View find(View view) {
        if (view instanceof NumberPicker) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theNextAccountDoesNotSeeThePlacesOfTheLastOne() {
        SmsInbox.signIn("13600136003");
        Map<String, String> home = new HashMap<>();
        home.put("type", "1");
        home.put("name", "澄湾火车站");
        home.put("lat", "30.62");
        home.put("lng", "119.92");
        // Saves a type 1 place, which the profile shows in its home row, for the first account
        // only.
        api().addCommonPosition(home).blockingFirst();
        PersonalInformationActivity first = open(PersonalInformationActivity.class);
        waitUntil(() -> "澄湾火车站".equals(right(first.findViewById(R.id.pev_home))));

        SmsInbox.signIn("13600136004");
        PersonalInformationActivity second = open(PersonalInformationActivity.class);
        // Half a second is given for the second account's profile to load, before checking that
        // the first account's home place is absent.
        AppHost.idleFor(500);
        assertFalse("澄湾火车站".equals(right(second.findViewById(R.id.pev_home))));
    }
}
