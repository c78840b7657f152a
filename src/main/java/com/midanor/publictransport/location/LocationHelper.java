package com.midanor.publictransport.location;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.midanor.publictransport.callback.LocationCallback;
import com.midanor.publictransport.manager.LocationManager;
import com.midanor.publictransport.service.LocationService;
import com.midanor.publictransport.utils.AppUtils;

/**
 * The screens' way to a location fix: binds LocationService, hands it the one callback waiting for
 * the fix and asks it to locate. A start asked for before the service is bound runs once it is.
 */
public class LocationHelper {

    private static final LocationHelper INSTANCE = new LocationHelper();

    private LocationService locationService;
    private LocationCallback locationCallback;
    private boolean bound;
    private boolean startPending;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            locationService = ((LocationService.LocationBinder) service).getService();
            locationService.setLocationCallback(locationCallback);
            if (startPending) {
                startPending = false;
                locationService.startLocation();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            locationService = null;
            bound = false;
        }
    };

    private LocationHelper() {
    }

    public static LocationHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The callback told about the next fix; null for none.
     */
    public void setLocationCallback(LocationCallback callback) {
        locationCallback = callback;
        if (locationService != null) {
            locationService.setLocationCallback(callback);
        }
    }

    public void startLocation() {
        if (locationService != null) {
            locationService.startLocation();
            return;
        }
        startPending = true;
        if (!bound) {
            Context context = AppUtils.getContext();
            bound = context.bindService(new Intent(context, LocationService.class), connection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Unbinds the service; a fix still under way reaches no callback.
     */
    public void stopLocation() {
        startPending = false;
        if (bound) {
            if (locationService != null) {
                locationService.setLocationCallback(null);
            }
            AppUtils.getContext().unbindService(connection);
            bound = false;
            locationService = null;
        }
    }

    /**
     * Drops the former position: locating stops and the position in LocationManager no longer
     * counts as the device's until the next fix.
     */
    public void clear() {
        stopLocation();
        LocationManager.getInstance().setLocationValid(false);
    }
}
