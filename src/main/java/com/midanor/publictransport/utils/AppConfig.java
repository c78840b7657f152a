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

    /**
     * A navigation (route planning) is under way.
     */
    public boolean isNavigating;
    /**
     * The main page and its transfer tab are on screen.
     */
    public boolean mainVisible;
    public boolean transferVisible;
    /**
     * The first-use tip is over the main page.
     */
    public boolean tipShowing;
}
