/*
 * Drives GuideActivity with a route path in its "extra" extra, after starting the server and
 * mapping that path to OrderBusActivity. It expects three pages, with the experience button hidden
 * at first, transparent on the middle page and fully shown on the last. Tapping the button must
 * start the mapped activity, finish the guide and store show_guide as false.
 */
package com.torratix.guide.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.android.arouter.core.TestRoutes;
import com.midanor.publictransport.activity.OrderBusActivity;
import com.midanor.publictransport.host.AppHost;
import com.midanor.publictransport.utils.SpUtils;
import com.torratix.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void pagesThroughAndOpensTheRouteOfItsExtraAtTheEnd() {
        AppHost.startServer();
        TestRoutes.add("/app/orderbus", OrderBusActivity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class)
                .putExtra("extra", "/app/orderbus");
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();

        ViewPager pager = guide.findViewById(R.id.viewpager);
        View experience = guide.findViewById(R.id.dstv_experience);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, experience.getVisibility());

        // The button fades in from the second-to-last page and is fully shown on the last.
        pager.setCurrentItem(1, false);
        // setCurrentItem without smooth scrolling rests on page 1 with no offset, the start of the
        // fade, so the alpha is 0.
        assertEquals(0f, experience.getAlpha(), 0.01f);
        pager.setCurrentItem(2, false);
        assertEquals(View.VISIBLE, experience.getVisibility());
        assertEquals(1f, experience.getAlpha(), 0.01f);

        experience.performClick();
        // The looper is idled before reading the next started activity so that work posted by the
        // click has run.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderBusActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
        // The default passed here is true, so a false result can only come from a stored value.
        assertFalse(SpUtils.getBoolean("show_guide", true));
    }
}
