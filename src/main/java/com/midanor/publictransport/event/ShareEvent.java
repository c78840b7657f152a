package com.midanor.publictransport.event;

import com.midanor.publictransport.dthybridengine.bean.H5ShareBean;

/**
 * Posted when an H5 page asks to share its content.
 */
public class ShareEvent {

    private final H5ShareBean shareBean;

    public ShareEvent(H5ShareBean shareBean) {
        this.shareBean = shareBean;
    }

    public H5ShareBean getShareBean() {
        return shareBean;
    }
}
