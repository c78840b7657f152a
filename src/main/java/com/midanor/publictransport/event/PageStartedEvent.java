package com.midanor.publictransport.event;

/**
 * Posted by the web page's client when a page starts loading.
 */
public class PageStartedEvent {

    private final String url;

    public PageStartedEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
