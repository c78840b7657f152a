package com.midanor.publictransport.listener;

/**
 * What a stop page of the line map asks its screen to do.
 */
public interface BaseView {

    /**
     * Opens the station of the selected stop with the lines through it.
     */
    void openStationLine();
}
