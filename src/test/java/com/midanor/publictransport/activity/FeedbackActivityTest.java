/*
 * Checks the feedback list screen against the test server. Signed-in users see their stored
 * feedback in a RecyclerView, signed-out users see a login state, and users without feedback see
 * an empty state. Tests first sign in and create feedback through the same ApiService the app
 * uses. They then open the activity and read the adapter, the visible MultiStateView state, and
 * the starts recorded by Robolectric. MessageRoutes.register in setUp lets route-based navigation
 * resolve, which the login test checks against MessageRoutes.Elsewhere.
 */
package com.midanor.publictransport.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.midanor.publictransport.R;
import com.midanor.publictransport.adapter.FeedbackAdapter;
import com.midanor.publictransport.bean.FeedbackInfo;
import com.midanor.publictransport.host.AppHost;
import com.midanor.publictransport.utils.SpUtils;
import com.midanor.publictransport.view.MultiStateView;
import com.torratix.dtcommon.net.retrofit.RetrofitClient;
import com.torratix.dtcommon.net.retrofit.cache.ApiService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Before
    public void setUp() {
        AppHost.startServer();
        MessageRoutes.register();
    }

    private FeedbackActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class);
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        // Idles 1500 after setup, so the first page has been requested and shown before a test
        // reads the list or the state.
        AppHost.idleFor(1500);
        return activity;
    }

    private static FeedbackAdapter adapter(FeedbackActivity activity) {
        return (FeedbackAdapter) ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter();
    }

    /**
     * The state whose view shows (0 the list, 1 login, 2 empty).
     */
    private static int state(FeedbackActivity activity) {
        // Returns the first of states 0 to 2 whose view is visible, or -1 if none is, so any other
        // view showing makes the state assertions fail.
        MultiStateView states = activity.findViewById(R.id.stateView);
        for (int state = 0; state <= 2; state++) {
            if (states.getStateView(state).getVisibility() == View.VISIBLE) {
                return state;
            }
        }
        return -1;
    }

    /**
     * Stores count feedback items with contents 反馈0 up to 反馈(count - 1), waiting for each call to
     * finish before sending the next.
     */
    private static void sendFeedback(int count, String type) {
        for (int i = 0; i < count; i++) {
            Map<String, String> params = new HashMap<>();
            params.put("content", "反馈" + i);
            params.put("type", type);
            RetrofitClient.getInstance().create(ApiService.class).addFeedback(params).blockingFirst();
        }
    }

    @Test
    public void listsTheTicketsAndOpensOne() {
        AppHost.signIn("13900000931");
        // The flag starts as true; opening the list must reset it to false.
        SpUtils.putBoolean("feedback", true);
        sendFeedback(2, "2");
        FeedbackActivity activity = open();
        assertEquals(0, state(activity));
        assertEquals(2, adapter(activity).getData().size());
        assertFalse(SpUtils.getBoolean("feedback", true));

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("实时公交", ((TextView) row.findViewById(R.id.tv_type)).getText().toString());
        // The first row holds 反馈1, the second item sent, so the list puts the newest item first;
        // type 2 is shown by its label.
        assertEquals("反馈1", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.view_point).getVisibility());

        row.performClick();
        AppHost.idleFor(100);
        ShadowActivity.IntentForResult detail = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SuggestDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        // Opening an item starts the detail screen with request code 3 and passes the item itself
        // under feedbackinfo.
        assertEquals(3, detail.requestCode);
        assertEquals("反馈1", ((FeedbackInfo.ItemsBean) detail.intent.getParcelableExtra("feedbackinfo")).getContent());

        activity.findViewById(R.id.rl_right).performClick();
        AppHost.idleFor(100);
        // The header's right-hand button starts another screen with request code 1.
        assertEquals(1, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void aSignedOutUserIsAskedToLogIn() {
        FeedbackActivity activity = open();
        assertEquals(1, state(activity));
        View login = activity.findViewById(R.id.btn_login);
        assertEquals(View.VISIBLE, login.getVisibility());
        login.performClick();
        AppHost.idleFor(100);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MessageRoutes.Elsewhere.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(2, request.requestCode);
        // getBooleanExtra is given a default of true here, so reading false shows the screen put
        // the extra as false.
        assertFalse(request.intent.getBooleanExtra("isTurnMain", true));
    }

    @Test
    public void aUserWithoutFeedbackSeesTheEmptyState() {
        AppHost.signIn("13900000932");
        FeedbackActivity activity = open();
        assertEquals(2, state(activity));
    }

    @Test
    public void pagesToTheEndOfTheTickets() {
        AppHost.signIn("13900000933");
        // Twelve items make one full page of 10 and a second page of 2.
        sendFeedback(12, "1");
        FeedbackActivity activity = open();
        assertEquals(10, adapter(activity).getData().size());

        activity.onLoadMoreRequested();
        AppHost.idleFor(2000);
        assertEquals(12, adapter(activity).getData().size());

        // A further request finds nothing left, so the list stays at 12.
        activity.onLoadMoreRequested();
        AppHost.idleFor(1000);
        assertEquals(12, adapter(activity).getData().size());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Scrolls to the last position so its row is laid out, since
        // findViewHolderForAdapterPosition returns null for rows that are not. getItemCount counts
        // the footer beyond the 12 data items.
        list.scrollToPosition(adapter(activity).getItemCount() - 1);
        AppHost.idleFor(100);
        RecyclerView.ViewHolder footer = list.findViewHolderForAdapterPosition(adapter(activity).getItemCount() - 1);
        assertEquals("没有更多数据", ((TextView) footer.itemView).getText().toString());
    }
}
