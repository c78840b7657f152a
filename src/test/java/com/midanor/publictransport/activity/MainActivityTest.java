/*
 * Opens the main screen against the server AppHost starts and checks its three-page pager. The
 * pager starts on page 0, the transfer tab label is shown, and each tab button moves the pager to
 * its own page. Each click is followed by a short idle so the page change is applied before the
 * assertion runs.
 */
package com.midanor.publictransport.activity;

import android.support.v4.view.ViewPager;

import com.midanor.publictransport.R;
import com.midanor.publictransport.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensWithItsThreeTabsAndSwitchesBetweenThem() {
        AppHost.startServer();
        AppHost.placeDevice();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.idleFor(300);
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertTrue(AppHost.texts(main).contains(main.getString(R.string.tab_transfer)));

        // Tabs map to pages in order: transfer goes to 1, more goes to 2, and home goes back to 0.
        main.findViewById(R.id.rb_transfer).performClick();
        AppHost.idleFor(100);
        assertEquals(1, pager.getCurrentItem());
        main.findViewById(R.id.rb_more).performClick();
        AppHost.idleFor(100);
        assertEquals(2, pager.getCurrentItem());
        main.findViewById(R.id.rb_home).performClick();
        AppHost.idleFor(100);
        assertEquals(0, pager.getCurrentItem());
    }
}
