package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the UMeng share SDK (a sharing service that can't be had here): the per-app share
 * entry point.
 */
public class UMShareAPI {

    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * Drops the share that was waiting for a screen's result.
     */
    public void release() {
    }

    /**
     * A platform's screen answering a share. The stand-in's shares answer at once, so no share
     * waits for a screen's result and there is nothing to hand on.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
