/*
 * Covers the search page's "查看更多" path end to end. Typing into the search box lists the first
 * matching lines with a "查看更多" entry. Tapping it starts a page whose intent carries a
 * CheckMoreRouterInfo, and that page is then started from the captured intent to list every match.
 * setUp registers the routes so navigation lands on activities the test can catch. The line-detail
 * route points at a plain Activity, since only its intent extras are checked.
 */
package com.midanor.publictransport.bus;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.android.arouter.core.TestRoutes;
import com.midanor.publictransport.R;
import com.midanor.publictransport.activity.CheckMoreActivity;
import com.midanor.publictransport.activity.SearchActivity;
import com.midanor.publictransport.bean.BuslineDetailRouterInfo;
import com.midanor.publictransport.bean.CheckMoreRouterInfo;
import com.midanor.publictransport.host.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.midanor.publictransport.bus.BusTests.advance;
import static com.midanor.publictransport.bus.BusTests.findText;
import static com.midanor.publictransport.bus.BusTests.tap;
import static com.midanor.publictransport.bus.BusTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CheckMoreActivityTest {

    @After
    public void tearDown() {
        BusTests.finishAll();
    }

    @Before
    public void setUp() {
        AppHost.startServer();
        TestRoutes.add("/app/buslinedetail", Activity.class);
        // The check-more route maps to the real activity because the test later starts that
        // activity from the captured intent.
        TestRoutes.add("/app/checkmore_path", CheckMoreActivity.class);
    }

    /**
     * Robolectric hands back the oldest started intent and removes it from its queue, so each call
     * must follow the tap that started it.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void moreListsEveryFoundLineAndOpensTheOneTapped() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        SearchActivity search = BusTests.start(SearchActivity.class, intent);
        ((EditText) search.findViewById(R.id.et_search)).setText("路");
        // Moves the test clock on by 400 ms so work scheduled by the text change can run before
        // the results are polled.
        advance(400);
        // Results come back from the local server asynchronously, so the test polls until the more
        // entry appears.
        waitUntil(() -> findText(search.getWindow().getDecorView(), "查看更多") != null);
        assertNull("only the first lines are shown", findText(search.getWindow().getDecorView(), "K8路"));

        tap(search, "查看更多");
        Intent more = nextStarted();
        CheckMoreRouterInfo info = more.getParcelableExtra("checkmore_info");
        // The action string tells the more page which kind of result to list, here lines.
        assertEquals("com.midanor.publictransport.MoreActivity.Busline", info.getAction());

        CheckMoreActivity list = BusTests.start(CheckMoreActivity.class, more);
        ListView lines = (ListView) list.findViewById(R.id.lv_more);
        // The full list for "路" must hold exactly 5 lines, one of them "1路".
        assertEquals(5, lines.getAdapter().getCount());
        assertNotNull(findText(list.getWindow().getDecorView(), "1路"));

        // The fifth line is below the small test screen: tapped by its place in the list.
        lines.performItemClick(lines.getAdapter().getView(4, null, lines), 4, 4);
        // performItemClick gets position 4 and id 4, so the fifth entry's route info must carry
        // line id 801 and op id 802.
        BuslineDetailRouterInfo line = nextStarted().getParcelableExtra("buslinedetail_info");
        assertEquals("801", line.getBuslineId());
        assertEquals("802", line.getBuslineOpId());
    }
}
