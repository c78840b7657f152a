package com.midanor.publictransport.callback;

/**
 * What a page's fragments tell their activity: whether the feedback red point shows.
 */
public interface ActivityCallback {

    void onFeedbackChanged(boolean show);
}
