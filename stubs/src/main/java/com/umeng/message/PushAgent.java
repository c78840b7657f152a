package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for the UMeng push SDK (a push service that can't be had here). It keeps the settings
 * the app gives it; registration always fails, because there is no push server to issue a device
 * token.
 */
public class PushAgent {

    private static PushAgent instance;

    private String resourcePackageName;
    private boolean debugMode;
    private UmengMessageHandler messageHandler;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void setResourcePackageName(String packageName) {
        this.resourcePackageName = packageName;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        this.messageHandler = handler;
    }

    public void register(IUmengRegisterCallback callback) {
        callback.onFailure("-1", "no push service");
    }

    public void onAppStart() {
    }
}
