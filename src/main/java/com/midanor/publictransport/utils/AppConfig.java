package com.midanor.publictransport.utils;

/**
 * App-wide state flags shared between screens while the process runs.
 */
public class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();

    public boolean debugMode;
    public boolean initialized;

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /**
     * The web page went back in its history (back button or the page's own request).
     */
    public boolean backNavigation;
    /**
     * The web page went back: once a page off the token white list has loaded, it is loaded again.
     */
    public boolean refreshPending;
    /**
     * The page set the header's right button; the next page starts with it hidden again.
     */
    public boolean rightViewReset;
    /**
     * The page turned pull-to-refresh off.
     */
    public boolean refreshDisabled;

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
    /**
     * The trip planner's history and common places changed since it last showed them (true at
     * start, so they are shown the first time).
     */
    public boolean historyChanged = true;
    public boolean commonPositionChanged = true;
}
