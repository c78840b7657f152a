/*
 * Checks the advert page's skip label when the advert type is 3, the show time is three seconds
 * and the tip is enabled.
 */
package com.midanor.publictransport.activity;

import android.content.Intent;
import android.widget.TextView;

import com.midanor.publictransport.R;
import com.midanor.publictransport.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AdvertActivityTest {

    @Test
    public void countsDownWithTheAdvertLabel() {
        // The countdown runs on the test's clock, so a slow start of the page skips no second.
        TestScheduler clock = new TestScheduler();
        // Every request for the computation scheduler now returns the test clock, so the countdown
        // moves only when the test advances that clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdvertActivity.class)
                .putExtra("ad_type", 3)
                .putExtra("ad_showtime", 3)
                .putExtra("app_is_show_adtip", true);
        AdvertActivity advert = Robolectric.buildActivity(AdvertActivity.class, intent).setup().get();
        // triggerActions runs only the actions due at the clock's current time, which is zero, so
        // the countdown still shows its first value of 3.
        clock.triggerActions();
        AppHost.idleFor(300);
        assertEquals("跳过广告 3", ((TextView) advert.findViewById(R.id.tv_skip)).getText().toString());
    }
}
