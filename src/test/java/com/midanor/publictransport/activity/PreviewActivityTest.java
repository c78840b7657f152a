/*
 * Opens the picture preview at the second of three image addresses and checks that the one-based
 * "n/total" label follows the pager as it moves forward and back. It then checks that the cancel
 * control finishes the screen.
 */
package com.midanor.publictransport.activity;

import android.content.Intent;
import android.widget.TextView;

import com.midanor.publictransport.R;
import com.midanor.publictransport.bean.PreviewBean;
import com.midanor.publictransport.host.AppHost;
import com.midanor.publictransport.view.PreviewViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {

    @Test
    public void opensAtThePictureAndPagesThroughTheOthers() {
        PreviewBean images = new PreviewBean();
        // Three addresses give the "/3" total, and the label counts from one.
        images.setImages(new ArrayList<>(Arrays.asList("http://127.0.0.1:8089/static/a.png",
                "http://127.0.0.1:8089/static/b.png", "http://127.0.0.1:8089/static/c.png")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class)
                .putExtra("preview_images", images)
                .putExtra("preview_position", 1);
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        TextView position = activity.findViewById(R.id.tv_position);
        PreviewViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", position.getText().toString());

        pager.setCurrentItem(2);
        // The label changes through the pager's page listener, which runs on the main looper, so
        // the looper is idled before each text check.
        AppHost.idleFor(100);
        assertEquals("3/3", position.getText().toString());
        pager.setCurrentItem(0);
        AppHost.idleFor(100);
        assertEquals("1/3", position.getText().toString());

        // Clicking cancel only marks the activity as finishing, which isFinishing reports without
        // a lifecycle step.
        activity.findViewById(R.id.tv_cancel).performClick();
        assertTrue(activity.isFinishing());
    }
}
