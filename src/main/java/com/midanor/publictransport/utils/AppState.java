package com.midanor.publictransport.utils;

/**
 * How the app is being left: the user quit from a mandatory update, or its download failed.
 */
public class AppState {

    private static final AppState INSTANCE = new AppState();

    public boolean appExit;
    public boolean downloadFailed;

    private AppState() {
    }

    public static AppState getInstance() {
        return INSTANCE;
    }
}
