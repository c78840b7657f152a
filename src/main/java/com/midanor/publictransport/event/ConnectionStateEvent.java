package com.midanor.publictransport.event;

/**
 * Posted by the web page's client: false when the page failed to load.
 */
public class ConnectionStateEvent {

    private final boolean connected;

    public ConnectionStateEvent(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }
}
