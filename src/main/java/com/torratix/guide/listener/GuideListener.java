package com.torratix.guide.listener;

/**
 * The user has gone through the guide.
 */
public interface GuideListener {
    void onGuidEnd();
}
