package com.midanor.publictransport.event;

/**
 * The reminder dialog closed: alert tells whether a reminder was asked for, preCount how many
 * stops ahead.
 */
public class AlertChangedEvent {
    private boolean alert;
    private int preCount;

    public AlertChangedEvent(boolean alert, int preCount) {
        this.alert = alert;
        this.preCount = preCount;
    }

    public boolean isAlert() {
        return alert;
    }

    public int getPreCount() {
        return preCount;
    }
}
