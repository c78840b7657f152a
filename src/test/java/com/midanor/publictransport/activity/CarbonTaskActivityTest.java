/*
 * Tests the coin-task list. The adapter holds six items: a header at position 0 and five tasks.
 * Each test first sets up the server through api, for example by marking the share task done or
 * marking its reward notice as read, and then opens the page. Tests check the shown state of each
 * task, the reward tip that comes as a toast, the share board for the share task, and where each
 * task row leads. The page confirms the reward notice to the server once it has shown the tip,
 * after which getTaskCompleteInfo has no item left.
 */
package com.midanor.publictransport.activity;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.core.TestRoutes;
import com.midanor.publictransport.R;
import com.midanor.publictransport.bean.CarbonTaskCompleteInfo;
import com.midanor.publictransport.host.AppHost;
import com.midanor.publictransport.utils.SpUtils;
import com.midanor.publictransport.view.CarbonTipView;
import com.torratix.dtcommon.net.retrofit.RetrofitClient;
import com.torratix.dtcommon.net.retrofit.cache.ApiService;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.midanor.publictransport.host.Ui.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CarbonTaskActivityTest {

    /**
     * A service built per test from the same client as the page, used both to set up and to read
     * the server's task data.
     */
    private ApiService api;

    @Before
    public void setUp() {
        AppHost.startServer();
        api = RetrofitClient.getInstance().create(ApiService.class);
    }

    private static CarbonTaskActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarbonTaskActivity.class);
        CarbonTaskActivity page = Robolectric.buildActivity(CarbonTaskActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.recy_task);
        // The page loads its tasks from the server, so open waits for all six items and then lays
        // the list out so that rows 1 to 5 exist as children.
        waitUntil(() -> list.getAdapter().getItemCount() == 6);
        layOut(list);
        return page;
    }

    private static void layOut(RecyclerView list) {
        list.measure(0, 0);
        // The list is measured with a zero spec and laid out 3000 pixels tall, which is tall
        // enough here for getChildAt to reach all six rows.
        list.layout(0, 0, 1000, 3000);
    }

    /**
     * The state shown by the row of a task (row 0 is the header).
     */
    private static String state(CarbonTaskActivity page, int task) {
        RecyclerView list = page.findViewById(R.id.recy_task);
        // The list is laid out again on each call so that a row rebound after a data change shows
        // its new text.
        layOut(list);
        return ((TextView) list.getChildAt(task).findViewById(R.id.tv_task_state)).getText().toString();
    }

    private static String tipText() {
        // The reward tip is shown as a toast whose view is a CarbonTipView. Its count and
        // description are joined with a space, giving for example "+20碳币 分享应用".
        CarbonTipView tip = (CarbonTipView) ShadowToast.getLatestToast().getView();
        return ((TextView) tip.findViewById(R.id.tv_carbon_count)).getText() + " "
                + ((TextView) tip.findViewById(R.id.tv_carbon_des)).getText();
    }

    @Test
    public void listsTheTasksWithTheirState() {
        AppHost.signIn("13700003001");
        api.carbonCoinUserShare().blockingFirst();
        // The share task is done and its notice for task 4 is marked read, so the page shows no
        // tip on opening, as the null toast check below requires.
        api.readCompleteTaskInfo(4).blockingFirst();

        CarbonTaskActivity page = open();
        assertEquals("碳币任务", ((TextView) page.findViewById(R.id.tv_headerTitle)).getText().toString());
        RecyclerView list = page.findViewById(R.id.recy_task);
        // Row 4 is the share task.
        assertEquals("分享应用", ((TextView) list.getChildAt(4).findViewById(R.id.tv_task_desc)).getText().toString());
        // The rewards that the rule page states.
        assertEquals("+20碳币", ((TextView) list.getChildAt(4).findViewById(R.id.tv_task_reward)).getText().toString());
        assertEquals("+100碳币", ((TextView) list.getChildAt(1).findViewById(R.id.tv_task_reward)).getText().toString());
        assertEquals("已完成", state(page, 4));
        assertEquals("去完成", state(page, 1));
        assertEquals("去完成", state(page, 5));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aFinishedTaskShowsItsRewardAndIsConfirmed() {
        AppHost.signIn("13700003002");
        api.carbonCoinUserShare().blockingFirst();

        open();
        // The share is done but its notice is unread, so opening the page shows the tip.
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("+20碳币 分享应用", tipText());
        // The page confirms the notice, after which the server has no completion item left.
        waitUntil(() -> api.getTaskCompleteInfo().blockingFirst().getItem() == null);
    }

    @Test
    public void theShareTaskSharesAndIsReported() {
        AppHost.signIn("13700003003");
        // Storage permission is granted so that the share flow is not stopped by a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CarbonTaskActivity page = open();
        RecyclerView list = page.findViewById(R.id.recy_task);
        // The share task is not done yet, so clicking it opens the share board as a popup.
        list.getChildAt(4).performClick();

        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView channels = popup.getContentView().findViewById(R.id.recy_share);
        channels.measure(0, 0);
        // The channel list is laid out by hand so that its first row exists as a child.
        channels.layout(0, 0, 1000, 300);
        // The share task is not done yet, so the board shows its reward.
        assertEquals(View.VISIBLE, channels.getChildAt(0).findViewById(R.id.tv_share_reward).getVisibility());
        channels.getChildAt(0).performClick();
        AppHost.idleFor(50);
        assertFalse(popup.isShowing());
        // The first channel shares to WEIXIN, and ShareAction records the last share.
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.getLastShare().platform);

        // After the share, the page saves the "carbon_share" flag, reports the task and shows the
        // tip. The row then turns to "已完成" and no completion item is left on the server.
        waitUntil(() -> SpUtils.getBoolean("carbon_share", false));
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("+20碳币 分享应用", tipText());
        waitUntil(() -> "已完成".equals(state(page, 4)));
        CarbonTaskCompleteInfo left = api.getTaskCompleteInfo().blockingFirst();
        assertNull(left.getItem());
    }

    @Test
    public void anOpenTaskLeadsToItsPageAndADoneOneToNothing() throws Exception {
        AppHost.signIn("13700003004");
        api.carbonCoinUserShare().blockingFirst();
        api.readCompleteTaskInfo(4).blockingFirst();
        CarbonTaskActivity page = open();
        RecyclerView list = page.findViewById(R.id.recy_task);

        // Each route is registered just before its click so that the navigation call starts the
        // given activity class.
        TestRoutes.add("/user/personalinformation", PersonalInformationActivity.class);
        list.getChildAt(1).performClick();
        AppHost.idleFor(50);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PersonalInformationActivity.class.getName(), next.getComponent().getClassName());

        TestRoutes.add("/app/orderbus", OrderBusActivity.class);
        list.getChildAt(5).performClick();
        AppHost.idleFor(50);
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderBusActivity.class.getName(), next.getComponent().getClassName());

        // The share task is already done here, so clicking it starts no activity and opens no
        // popup.
        list.getChildAt(4).performClick();
        AppHost.idleFor(50);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
