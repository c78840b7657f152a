package com.midanor.publictransport.event;

/**
 * The arrival-reminder picker was answered: confirmed with the chosen option (0 = on arrival,
 * n = n stops ahead), or cancelled.
 */
public class RemindSelectedEvent {
    private boolean confirmed;
    private int selectedIndex;

    public boolean isConfirmed() {
        return confirmed;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
