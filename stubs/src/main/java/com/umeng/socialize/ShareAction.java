package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * Stand-in for the UMeng share SDK's ShareAction (not served here; there is no sharing service or
 * platform app). share() takes the web page as shared: on the main thread it reports onStart and
 * then onResult to the callback, and keeps the share where a test can read it (getLastShare()).
 * A share without an activity, a platform or a page reports onStart and then onError, and is not
 * kept.
 */
public class ShareAction {

    private static Shared lastShare;

    private final Activity activity;
    private UMWeb web;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        final SHARE_MEDIA media = platform;
        final UMShareListener listener = callback;
        final boolean complete = activity != null && media != null && web != null;
        if (complete) {
            setLastShare(new Shared(media, web.getTitle(), web.getDescription(), web.getUrl()));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onStart(media);
                if (complete) {
                    listener.onResult(media);
                } else {
                    listener.onError(media, new IllegalStateException("Nothing to share"));
                }
            }
        });
    }

    /**
     * The last share made, or null.
     */
    public static synchronized Shared getLastShare() {
        return lastShare;
    }

    private static synchronized void setLastShare(Shared shared) {
        lastShare = shared;
    }

    /**
     * One share as it was sent: platform, title, text and link.
     */
    public static final class Shared {
        public final SHARE_MEDIA platform;
        public final String title;
        public final String text;
        public final String url;

        Shared(SHARE_MEDIA platform, String title, String text, String url) {
            this.platform = platform;
            this.title = title;
            this.text = text;
            this.url = url;
        }
    }
}
