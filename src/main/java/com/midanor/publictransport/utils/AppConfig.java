package com.midanor.publictransport.utils;

/**
 * App-wide state flags shared between screens while the process runs.
 */
public class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();

    public boolean debugMode;
    public boolean initialized;

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return INSTANCE;
    }
}
