package com.midanor.publictransport.event;

import com.midanor.publictransport.dthybridengine.bean.RefreshType;

/**
 * Tells the web page how to refresh when it shows again.
 */
public class RefreshEvent {

    private final RefreshType refreshType;

    public RefreshEvent(RefreshType refreshType) {
        this.refreshType = refreshType;
    }

    public RefreshType getRefreshType() {
        return refreshType;
    }
}
