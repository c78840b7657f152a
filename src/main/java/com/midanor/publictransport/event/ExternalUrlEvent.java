package com.midanor.publictransport.event;

/**
 * Posted when the web page opens a link of another scheme than http(s), which another app opens.
 */
public class ExternalUrlEvent {

    private final String url;

    public ExternalUrlEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
