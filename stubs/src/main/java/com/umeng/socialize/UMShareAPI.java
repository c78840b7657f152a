package com.umeng.socialize;

import android.content.Context;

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
}
