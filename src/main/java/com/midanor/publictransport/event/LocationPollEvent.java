package com.midanor.publictransport.event;

/**
 * Tells the home page to keep or stop its location polling.
 */
public class LocationPollEvent {

    private final boolean polling;

    public LocationPollEvent(boolean polling) {
        this.polling = polling;
    }

    public boolean isPolling() {
        return polling;
    }
}
