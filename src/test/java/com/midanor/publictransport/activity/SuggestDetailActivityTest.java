/*
 * Tests the feedback detail screen against the stub server. A helper submits a feedback with two
 * photos through the app's own presenter and reads back the newest ticket from the server. The
 * test then opens the detail screen with that ticket and checks the reply card, the read status
 * the server reports afterwards, and the preview opened from the second thumbnail.
 */
package com.midanor.publictransport.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midanor.publictransport.R;
import com.midanor.publictransport.bean.FeedbackInfo;
import com.midanor.publictransport.bean.PreviewBean;
import com.midanor.publictransport.host.AppHost;
import com.midanor.publictransport.host.Ui;
import com.midanor.publictransport.mvp.feedback.add.AddFeedbackContract;
import com.midanor.publictransport.mvp.feedback.add.AddFeedbackPresenter;
import com.torratix.dtcommon.net.retrofit.RetrofitClient;
import com.torratix.dtcommon.net.retrofit.cache.ApiService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SuggestDetailActivityTest {

    @Before
    public void setUp() {
        // The server must run, and the message routes must be registered, before any presenter or
        // screen makes a request.
        AppHost.startServer();
        MessageRoutes.register();
    }

    /**
     * Sends a feedback with two photos through the app's presenter, then reads it back as the list
     * does.
     */
    private AddFeedbackContract.IView feedbackView;

    /**
     * Writes two three-byte temp files as photos, then submits the text, the type label and the
     * photo paths. It blocks until the view's success callback fires, then fetches page 1 with
     * size 10 and returns item 0 as the ticket just sent.
     */
    private FeedbackInfo.ItemsBean sendFeedbackWithPhotos() throws Exception {
        ArrayList<String> photos = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File photo = File.createTempFile("photo", ".jpg");
            photo.deleteOnExit();
            try (FileOutputStream out = new FileOutputStream(photo)) {
                out.write(new byte[]{1, 2, 3});
            }
            photos.add(photo.getPath());
        }
        // A one-slot array lets the anonymous view set the flag, since a lambda or inner class may
        // only capture effectively final locals.
        final boolean[] sent = new boolean[1];
        // Held here: the presenter holds its view weakly, as a screen holds itself.
        feedbackView = new AddFeedbackContract.IView() {
            @Override
            public void showLoading(boolean showHide) {
            }

            @Override
            public void onSubmitSuccess() {
                sent[0] = true;
            }
        };
        new AddFeedbackPresenter(feedbackView).addFeedback("站牌上的时刻表过期了", "线路站点", photos);
        // The submit runs asynchronously, so the helper polls the flag instead of returning at
        // once.
        Ui.waitUntil(() -> sent[0]);
        return RetrofitClient.getInstance().create(ApiService.class).getFeedback(1, 10).blockingFirst().getItems().get(0);
    }

    @Test
    public void showsTheTicketWithItsReplyAndMarksItRead() throws Exception {
        AppHost.signIn("13900000911");
        FeedbackInfo.ItemsBean ticket = sendFeedbackWithPhotos();
        // Status 1 is what the server reports before the detail screen is opened, and the later
        // check for 2 shows that opening the screen changed it.
        assertEquals(1, ticket.getStatus());
        assertEquals(3, ticket.getType());
        assertEquals(2, ticket.getImage().size());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SuggestDetailActivity.class)
                .putExtra("feedbackinfo", ticket);
        SuggestDetailActivity activity = Robolectric.buildActivity(SuggestDetailActivity.class, intent).setup().get();
        // The screen loads the reply and marks the ticket read over the network, so 1.5 seconds of
        // idle time lets both finish before the views are read.
        AppHost.idleFor(1500);
        assertEquals("类型：线路站点", ((TextView) activity.findViewById(R.id.tv_type)).getText().toString());
        assertEquals("站牌上的时刻表过期了", ((TextView) activity.findViewById(R.id.tv_des)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cv_callback).getVisibility());
        assertEquals("感谢您的反馈，我们已收到并会尽快处理。",
                ((TextView) activity.findViewById(R.id.tv_responseContent)).getText().toString());

        FeedbackInfo.ItemsBean after = RetrofitClient.getInstance().create(ApiService.class).getFeedback(1, 10)
                .blockingFirst().getItems().get(0);
        assertEquals(2, after.getStatus());

        LinearLayout thumbnails = activity.findViewById(R.id.ll_imgs);
        assertEquals(2, thumbnails.getChildCount());
        // Child 1 is the second thumbnail, so the preview must open at position 1 with the
        // ticket's full image list.
        thumbnails.getChildAt(1).performClick();
        AppHost.idleFor(100);
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("preview_position", 0));
        assertEquals(ticket.getImage(), ((PreviewBean) preview.getParcelableExtra("preview_images")).getImages());
    }
}
