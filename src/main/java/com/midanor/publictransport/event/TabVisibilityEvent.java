package com.midanor.publictransport.event;

/**
 * Posted by the main page when its home tab is shown (true) or left (false).
 */
public class TabVisibilityEvent {

    @SuppressWarnings("unused")
    private final boolean visible;

    public TabVisibilityEvent(boolean visible) {
        this.visible = visible;
    }
}
