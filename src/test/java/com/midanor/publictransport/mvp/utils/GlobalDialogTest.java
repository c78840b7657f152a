/*
 * Checks the GlobalDialog and NotificationDialog pages. Each shows the title and text passed in
 * the globaldialog_title and globaldialog_text extras, either opened through their ARouter paths
 * as the app opens them or started directly. Their buttons finish the page, and GlobalDialog's No
 * button also posts one RefreshEvent2 on the default EventBus, caught here by onEvent.
 */
package com.midanor.publictransport.mvp.utils;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.midanor.publictransport.R;
import com.midanor.publictransport.event.RefreshEvent2;
import com.midanor.publictransport.view.dialog.NotificationDialog;

import com.alibaba.android.arouter.launcher.ARouter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GlobalDialogTest {

    /**
     * Holds the RefreshEvent2 events received while this test is registered on the bus.
     */
    private final List<RefreshEvent2> events = new ArrayList<>();

    @Subscribe
    public void onEvent(RefreshEvent2 event) {
        events.add(event);
    }

    /**
     * Opens a route as the app does and starts the page it asked for.
     */
    private static Intent route(String path, String title, String text) {
        // Robolectric records the activity start instead of showing a page. getNextStartedActivity
        // then returns that intent, or null if the route started nothing.
        ARouter.getInstance().build(path).withString("globaldialog_title", title)
                .withString("globaldialog_text", text).navigation(RuntimeEnvironment.getApplication());
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void showsItsTextsAndAnswersNo() {
        Intent intent = route("/app/globaldialog", "下线通知", "账号已在其他设备登录");
        GlobalDialog dialog = Robolectric.buildActivity(GlobalDialog.class, intent).setup().get();
        assertEquals("下线通知", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("账号已在其他设备登录", ((TextView) dialog.findViewById(R.id.tv_text)).getText().toString());

        // The test is registered only around the click, so the count sees the click's event. It is
        // unregistered before the asserts so the instance does not stay on the shared bus.
        EventBus.getDefault().register(this);
        dialog.findViewById(R.id.dialog_no).performClick();
        // Runs the work the click posted to the main thread before the events are counted.
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().unregister(this);
        assertEquals(1, events.size());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void hidesAnEmptyText() {
        // Started with no text extra at all, so the text view is expected to be hidden.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GlobalDialog.class)
                .putExtra("globaldialog_title", "提示");
        GlobalDialog dialog = Robolectric.buildActivity(GlobalDialog.class, intent).setup().get();
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_text).getVisibility());
    }

    @Test
    public void notificationShowsItsTitleAndCloses() {
        // The route passes a null text; only the title is checked.
        Intent intent = route("/app/notification_dialog_path", "线路调整通知", null);
        NotificationDialog dialog = Robolectric.buildActivity(NotificationDialog.class, intent).setup().get();
        assertEquals("线路调整通知", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.dialog_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isFinishing());
    }
}
