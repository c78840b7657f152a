/*
 * Builds an EntryView from an attribute set and checks that each attribute reaches its child view.
 * These are the title and right-hand text, the arrow shown for true, the red point made INVISIBLE
 * rather than GONE for false, and the spacer's height.
 */
package com.midanor.publictransport.view;

import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.midanor.publictransport.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EntryViewTest {

    @Test
    public void eachAttributeLandsOnItsPartOfTheRow() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ev1_title, "关于我们")
                .addAttribute(R.attr.ev2_rightDes, "1.3.0")
                .addAttribute(R.attr.ev4_showArrow, "true")
                .addAttribute(R.attr.ev5_showRedPoint, "false")
                .addAttribute(R.attr.ev3_spaceHeight, "10px")
                .build();
        EntryView row = new EntryView(RuntimeEnvironment.getApplication(), attrs);
        assertEquals("关于我们", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("1.3.0", ((TextView) row.findViewById(R.id.tv_right)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_arrow).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.view_point).getVisibility());
        // 10px is a raw pixel dimension, so the height is exactly 10 whatever the screen density.
        assertEquals(10, row.findViewById(R.id.view_space).getLayoutParams().height);
    }
}
