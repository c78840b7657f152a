package com.midanor.publictransport.view;

import android.content.Context;

import com.umeng.socialize.UMShareAPI;

/**
 * Releases what the view layer holds for a screen that has gone.
 */
public final class ViewManager {

    private ViewManager() {
    }

    public static void release(Context context) {
        // The share service keeps the last screen's callbacks until released.
        UMShareAPI.get(context).release();
    }
}
