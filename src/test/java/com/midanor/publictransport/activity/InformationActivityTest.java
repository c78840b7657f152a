/*
 * Drives the message list screen under Robolectric against the server AppHost starts. Each test
 * signs in or stays signed out, seeds data through the API where needed, and opens the list for
 * one message type. It then checks what the adapter, the state view, the footer and the started
 * intents show. setUp starts the server and registers routes before every test, so the screen's
 * page requests and the intents it fires can resolve. open is the single entry point: it passes
 * the type as the "information_type" extra and idles long enough for the first page to arrive
 * before any assertion runs.
 */
package com.midanor.publictransport.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.midanor.publictransport.R;
import com.midanor.publictransport.adapter.InformationAdapter;
import com.midanor.publictransport.bean.InformationInfo;
import com.midanor.publictransport.host.AppHost;
import com.midanor.publictransport.view.MultiStateView;
import com.torratix.dtcommon.net.retrofit.RetrofitClient;
import com.torratix.dtcommon.net.retrofit.cache.ApiService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InformationActivityTest {

    @Before
    public void setUp() {
        AppHost.startServer();
        MessageRoutes.register();
    }

    /**
     * setup() runs create, start and resume; the 1500 ms of idle time lets the first page request
     * answer before the caller asserts on the adapter.
     */
    private InformationActivity open(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InformationActivity.class)
                .putExtra("information_type", type);
        InformationActivity activity = Robolectric.buildActivity(InformationActivity.class, intent).setup().get();
        AppHost.idleFor(1500);
        return activity;
    }

    /**
     * Casts whatever adapter the list holds, so a different adapter type fails with a
     * ClassCastException rather than a failed assertion.
     */
    private static InformationAdapter adapter(InformationActivity activity) {
        return (InformationAdapter) ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter();
    }

    /**
     * Each feedback the server receives leaves a message for the user, so this gives the user
     * count messages besides the welcome one.
     */
    private static void sendFeedback(int count) {
        // Each request is blocked on with blockingFirst, so all messages exist on the server
        // before the activity is opened; the index keeps their contents distinct.
        for (int i = 0; i < count; i++) {
            Map<String, String> params = new HashMap<>();
            params.put("content", "反馈" + i);
            params.put("type", "1");
            RetrofitClient.getInstance().create(ApiService.class).addFeedback(params).blockingFirst();
        }
    }

    @Test
    public void pagesThroughTheUsersMessagesToTheEnd() {
        AppHost.signIn("13900000921");
        // Twelve feedback messages plus the welcome one make 13, so the first page holds 10 and
        // the second page holds the remaining 3.
        sendFeedback(12);
        InformationActivity activity = open("4");
        assertEquals("我的消息", ((TextView) activity.findViewById(R.id.tv_headerTitle)).getText().toString());
        // State view 0 is the one the failure test expects hidden, so seeing it here shows that
        // the list loaded.
        assertEquals(View.VISIBLE, ((MultiStateView) activity.findViewById(R.id.stateView)).getStateView(0).getVisibility());
        assertEquals(10, adapter(activity).getData().size());

        // After the second page the count is 10 + 3 = 13, and isLoading being false shows the
        // load-more request has finished rather than still running.
        activity.onLoadMoreRequested();
        AppHost.idleFor(2000);
        assertEquals(13, adapter(activity).getData().size());
        assertFalse(adapter(activity).isLoading());

        // All 13 are in: the next request ends the list instead of asking for page 3.
        activity.onLoadMoreRequested();
        AppHost.idleFor(1000);
        assertEquals(13, adapter(activity).getData().size());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The footer row is only bound once it is on screen, so the list scrolls to the last
        // adapter position and idles for a layout pass before its view holder is read.
        list.scrollToPosition(adapter(activity).getItemCount() - 1);
        AppHost.idleFor(100);
        RecyclerView.ViewHolder footer = list.findViewHolderForAdapterPosition(adapter(activity).getItemCount() - 1);
        assertEquals("没有更多数据", ((TextView) footer.itemView).getText().toString());

        // A pull, made at the top of the list, starts over from the first page.
        list.scrollToPosition(0);
        AppHost.idleFor(100);
        // The refresh resets the list to the first page of 10 items and drops the 3 items from
        // page two.
        activity.onRefreshBegin((PtrClassicFrameLayout) activity.findViewById(R.id.ptr_frame));
        AppHost.idleFor(1500);
        assertEquals(10, adapter(activity).getData().size());
        // Paging goes on after the pull: the end row asks for the next page again.
        list.scrollToPosition(adapter(activity).getItemCount() - 1);
        AppHost.idleFor(2000);
        assertEquals(13, adapter(activity).getData().size());
    }

    @Test
    public void aMessageOpensItsDetailAndIsMarkedRead() {
        // A fresh user has only the welcome message, which starts unread, so the server's unread
        // flag is true before any click.
        AppHost.signIn("13900000922");
        InformationActivity activity = open("4");
        assertTrue(RetrofitClient.getInstance().create(ApiService.class).getUserUnreadMessage().blockingFirst()
                .getItem().isShowUserPoint());

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Robolectric records started activities instead of launching them, so the test reads the
        // intent from the shadow application.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppHost.idleFor(1000);
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InformationDetailLocalActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("4", detail.getStringExtra("information_type"));
        assertEquals("注册成功", ((InformationInfo.ItemsBean) detail.getParcelableExtra("information_info")).getTitle());
        // Once the detail screen has opened, the server reports no unread message, which shows the
        // click marked the item as read.
        assertFalse(RetrofitClient.getInstance().create(ApiService.class).getUserUnreadMessage().blockingFirst()
                .getItem().isShowUserPoint());
    }

    @Test
    public void aMessageWithAPageOpensThePage() {
        // No sign-in is done here: type "1" is served to a signed-out user, and its first item
        // carries a page link.
        InformationActivity activity = open("1");
        assertEquals("系统消息", ((TextView) activity.findViewById(R.id.tv_headerTitle)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppHost.idleFor(100);
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The bridge route is registered as Elsewhere, so this component shows the link went to
        // the bridge route, and the URL it carries ends with the item's page path.
        assertEquals(MessageRoutes.Elsewhere.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("bridge_url").endsWith("/page/msg201"));
    }

    @Test
    public void aListThatCannotLoadShowsTheEmptyState() {
        // The user's own messages need a login; signed out the server refuses them.
        InformationActivity activity = open("4");
        MultiStateView states = activity.findViewById(R.id.stateView);
        // State view 2 shown and state view 0 hidden, with an empty adapter, is how the screen
        // answers a refused request.
        assertEquals(View.VISIBLE, states.getStateView(2).getVisibility());
        assertEquals(View.GONE, states.getStateView(0).getVisibility());
        assertEquals(0, adapter(activity).getData().size());
    }
}
