package com.midanor.publictransport.event;

/**
 * Posted by the global dialog with the user's answer.
 */
public class RefreshEvent2 {

    private final boolean confirmed;

    public RefreshEvent2(boolean confirmed) {
        this.confirmed = confirmed;
    }
}
