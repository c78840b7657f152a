package com.torratix.skinloader.loader;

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
}
