/*
 * Tests the coin-record list. Records are written straight into the stub server's data through
 * reflection, as earning coins would write them. The page loads them newest first, 10 to a page,
 * and asks for the next page when the list is laid out to its end. After the last page, a "没有更多数据"
 * footer shows and no further page is added. With no records, the state view shows state 2.
 */
package com.midanor.publictransport.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.midanor.publictransport.R;
import com.midanor.publictransport.adapter.CarbonDetailAdapter;
import com.midanor.publictransport.host.AppHost;
import com.midanor.publictransport.utils.SpUtils;
import com.midanor.publictransport.view.MultiStateView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import static com.midanor.publictransport.host.Ui.waitUntil;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CarbonDetailActivityTest {

    @Before
    public void setUp() {
        AppHost.startServer();
    }

    /**
     * Gives the signed-in user coin records on the server, as earning coins would, one per title.
     */
    private static void earn(int records) throws Exception {
        // The stub server sits in a private static field of AppHost. Its data is reached through
        // that field, and the signed-in user is looked up by the token saved under "user_token".
        Field server = AppHost.class.getDeclaredField("server");
        server.setAccessible(true);
        Object data = ((stubserver.StubServer) server.get(null)).getData();
        Method user = data.getClass().getDeclaredMethod("userByToken", String.class);
        user.setAccessible(true);
        Object me = user.invoke(data, SpUtils.getString("user_token", ""));
        Method bill = null;
        // addBill is found by name among the declared methods, so its parameter types need not be
        // spelled out. If several methods share the name, the last one found is used.
        for (Method m : data.getClass().getDeclaredMethods()) {
            if (m.getName().equals("addBill")) {
                bill = m;
            }
        }
        bill.setAccessible(true);
        for (int i = 1; i <= records; i++) {
            // Record i is titled "记录i" with amount i, so 12 records end with "记录12", worth 12,
            // which the list later shows as "+12".
            bill.invoke(data, me, "记录" + i, i);
        }
    }

    private static CarbonDetailActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarbonDetailActivity.class);
        return Robolectric.buildActivity(CarbonDetailActivity.class, intent).setup().get();
    }

    /**
     * Lays the whole list out, as scrolling to its end does.
     */
    private static void scrollToEnd(RecyclerView list) {
        // The list is measured with a zero spec and laid out 20000 pixels tall, so every row gets
        // bound. This reaches the end of the list, the same way scrolling does.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 20000);
        AppHost.idleFor(50);
    }

    @Test
    public void listsTheRecordsPageByPage() throws Exception {
        AppHost.signIn("13700004001");
        earn(12);
        CarbonDetailActivity page = open();
        assertEquals("碳币明细", ((TextView) page.findViewById(R.id.tv_headerTitle)).getText().toString());
        RecyclerView list = page.findViewById(R.id.recy_detail);
        CarbonDetailAdapter adapter = (CarbonDetailAdapter) list.getAdapter();
        // The first page holds 10 of the 12 records.
        waitUntil(() -> adapter.getData().size() == 10);
        // State 0 is the content state.
        assertEquals(0, ((MultiStateView) page.findViewById(R.id.stateView)).getViewState());
        // newest first
        assertEquals("记录12", adapter.getData().get(0).getTitle());

        scrollToEnd(list);
        waitUntil(() -> adapter.getData().size() == 12);
        assertEquals("记录1", adapter.getData().get(11).getTitle());
        scrollToEnd(list);
        // After the second page loads, the top row is the newest record, whose amount of 12 shows
        // as "+12".
        assertEquals("+12", ((TextView) list.getChildAt(0).findViewById(R.id.tv_count)).getText().toString());
        // The end of the bill: no page is asked for beyond it.
        waitUntil(() -> {
            scrollToEnd(list);
            RecyclerView.ViewHolder last = list.findViewHolderForAdapterPosition(adapter.getItemCount() - 1);
            return last != null && last.itemView instanceof TextView
                    && "没有更多数据".equals(((TextView) last.itemView).getText().toString());
        });
        assertEquals(12, adapter.getData().size());
    }

    @Test
    public void anEmptyBillShowsTheEmptyState() {
        AppHost.signIn("13700004002");
        CarbonDetailActivity page = open();
        MultiStateView state = page.findViewById(R.id.stateView);
        waitUntil(() -> state.getViewState() == 2);
    }
}
