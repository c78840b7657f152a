package com.midanor.publictransport.event;

/**
 * Asks the More tab to show (or close) the app's QR code for scanning.
 */
public class ScanRequestEvent {

    private boolean show;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
