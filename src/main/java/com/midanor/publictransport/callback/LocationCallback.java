package com.midanor.publictransport.callback;

/**
 * Told once by LocationService whether the location fix it was asked for came through; the
 * position itself is in LocationManager.
 */
public interface LocationCallback {

    void onLocationSuccess();

    void onLocationFailed();
}
