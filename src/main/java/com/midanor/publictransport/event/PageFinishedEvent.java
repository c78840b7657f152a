package com.midanor.publictransport.event;

/**
 * Posted by the web page's client when a page has loaded.
 */
public class PageFinishedEvent {

    private final String url;

    public PageFinishedEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
