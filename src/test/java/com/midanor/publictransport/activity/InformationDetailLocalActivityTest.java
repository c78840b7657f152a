/*
 * Checks that the local message detail screen shows the message passed in its intent. The item is
 * built with Gson from JSON and sent as the "information_info" parcelable together with type "4".
 * The header, title, content and time are then read back from the views.
 */
package com.midanor.publictransport.activity;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.midanor.publictransport.R;
import com.midanor.publictransport.bean.InformationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class InformationDetailLocalActivityTest {

    @Test
    public void showsTheMessageItWasOpenedWith() {
        long time = 1715155200000L;
        // Gson fills the bean by field name, so each JSON key must match a field of ItemsBean; an
        // unknown key is ignored and leaves that field unset.
        InformationInfo.ItemsBean item = new Gson().fromJson("{\"id\":5,\"type\":\"4\",\"title\":\"反馈已收到\","
                + "\"abstractInfo\":\"感谢您的反馈\",\"createTime\":" + time + "}", InformationInfo.ItemsBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InformationDetailLocalActivity.class)
                .putExtra("information_type", "4")
                .putExtra("information_info", item);
        InformationDetailLocalActivity activity = Robolectric.buildActivity(InformationDetailLocalActivity.class, intent)
                .setup().get();
        assertEquals("我的消息", ((TextView) activity.findViewById(R.id.tv_headerTitle)).getText().toString());
        assertEquals("反馈已收到", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("感谢您的反馈", ((TextView) activity.findViewById(R.id.tv_content)).getText().toString());
        // The expected time is formatted here from the same timestamp instead of being written
        // out, so the check follows the JVM's default time zone rather than a fixed one.
        assertEquals(new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(time)),
                ((TextView) activity.findViewById(R.id.tv_time)).getText().toString());
    }
}
