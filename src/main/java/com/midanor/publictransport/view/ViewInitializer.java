package com.midanor.publictransport.view;

import android.app.Application;

import com.midanor.publictransport.BuildConfig;

import butterknife.ButterKnife;

/**
 * Sets up the view libraries once at app start.
 */
public final class ViewInitializer {

    private ViewInitializer() {
    }

    public static void init(Application application) {
        ButterKnife.setDebug(BuildConfig.DEBUG);
    }
}
