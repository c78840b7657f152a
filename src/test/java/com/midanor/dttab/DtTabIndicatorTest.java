/*
 * Robolectric tests of the tab widgets: one fills a DtTabIndicator with three TabViews built from
 * attribute sets, clicks the third and checks both the listener calls and which child views are
 * selected or hidden; the other checks the text size that a TabView uses when no size attribute is
 * given.
 */
package com.midanor.dttab;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DtTabIndicatorTest {

    @Test
    public void aClickSelectsOnlyThatTabAndTellsTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DtTabIndicator indicator = new DtTabIndicator(activity);
        String[] names = {"首页", "换乘", "更多"};
        for (String name : names) {
            // Each tab gets its label through a built AttributeSet, the same way inflating it from
            // XML would pass it in.
            AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.tabViewText, name).build();
            indicator.addView(new TabView(activity, attrs));
        }
        final List<Integer> changes = new ArrayList<>();
        indicator.setOnTabChangedListner(new OnTabChangedListener() {
            @Override
            public void onTabChanged(int position) {
                changes.add(position);
            }
        });
        // The indicator is put in the activity's window and given a 300 by 50 frame before the
        // click, as it would be on a shown screen.
        activity.setContentView(indicator);
        indicator.layout(0, 0, 300, 50);

        indicator.getChildAt(2).performClick();

        // Exactly one listener call is expected, carrying the clicked index 2, so one click
        // reports one change.
        assertEquals(1, changes.size());
        assertEquals(2, (int) changes.get(0));
        assertTrue(indicator.getChildAt(2).findViewById(R.id.tv_text).isSelected());
        assertFalse(indicator.getChildAt(0).findViewById(R.id.tv_text).isSelected());
        // Once the tab is selected, its iv_point view is hidden with GONE.
        assertEquals(View.GONE, indicator.getChildAt(2).findViewById(R.id.iv_point).getVisibility());
    }

    @Test
    public void aTabWithoutATextSizeShowsItsTextAtTheDefaultSize() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.tabViewText, "首页").build();
        TabView tab = new TabView(activity, attrs);
        TextView text = tab.findViewById(R.id.tv_text);
        // With no size attribute the text falls back to 12 scaled pixels, so pixels equal 12 times
        // scaledDensity (12 at a scaledDensity of 1, 36 at 3); the 0.5 tolerance absorbs rounding.
        assertEquals(12 * activity.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.5f);
    }
}
