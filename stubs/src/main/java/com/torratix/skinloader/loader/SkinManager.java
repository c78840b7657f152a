package com.torratix.skinloader.loader;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager;

import com.midanor.publictransport.utils.LogUtils;

/**
 * Stand-in for the later version's skin module (a whole skin engine, which is not part of this
 * build). Loads a named skin over the app's look. This build has no skin engine (the skin-support library
 * is not part of it), so the built-in look stays and a requested skin is only logged.
 */
public class SkinManager {

    private static final SkinManager INSTANCE = new SkinManager();

    private SkinManager() {
    }

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    public void loadSkin(String skinName) {
        LogUtils.log("SkinManager", "no skin engine, skin not loaded: " + skinName);
    }

    /**
     * Prepares the status bar for a skin colour: translucent, so the colour set below shows.
     */
    public void initStatusBar(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    public void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    /**
     * A colour of the skin; with no skin engine, the app's own colour.
     */
    public int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
