package com.midanor.publictransport.activity;

import android.Manifest;
import android.support.v4.view.ViewPager;

import com.midanor.publictransport.R;
import com.midanor.publictransport.fragment.HomeFragment;
import com.midanor.publictransport.fragment.MoreFragment;
import com.midanor.publictransport.fragment.TransferFragment;
import com.midanor.publictransport.host.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> page;

    @After
    public void close() {
        if (page != null) {
            page.pause().stop().destroy();
        }
    }

    @Test
    public void opensWithItsThreeTabsAndSwitchesBetweenThem() {
        AppHost.startServer();
        AppHost.placeDevice();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        page = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = page.get();
        AppHost.idleFor(1500);
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof HomeFragment);

        main.findViewById(R.id.rb_transfer).performClick();
        AppHost.idleFor(300);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1) instanceof TransferFragment);

        main.findViewById(R.id.rb_more).performClick();
        AppHost.idleFor(300);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(2) instanceof MoreFragment);

        main.findViewById(R.id.rb_home).performClick();
        AppHost.idleFor(300);
        assertEquals(0, pager.getCurrentItem());
    }
}
