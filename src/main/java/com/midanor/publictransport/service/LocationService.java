/*
 * Bound service that fetches a single AMap location fix on request and publishes it. A client
 * binds, gets the service from LocationBinder, may set a LocationCallback, and then calls
 * startLocation. A good fix is stored in the LocationManager singleton, reported once to the
 * callback and announced with a LocationEvent on EventBus. A failed fix only calls
 * onLocationFailed. The client is stopped and released in onDestroy and in this class's
 * unbindService override.
 */
package com.midanor.publictransport.service;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.midanor.publictransport.location.LocationHelper;
import com.midanor.publictransport.event.LocationEvent;
import com.midanor.publictransport.callback.LocationCallback;
import com.midanor.publictransport.manager.LocationManager;
import com.midanor.publictransport.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

public class LocationService extends Service {
    /**
     * A single binder instance is handed to every client that binds.
     */
    private final IBinder binder = new LocationBinder();
    private AMapLocationClientOption locationOption;
    private AMapLocationClient locationClient;
    private AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // An error code of 0 means success; a null result is handled the same way as an error.
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                double latitude = aMapLocation.getLatitude();
                double longitude = aMapLocation.getLongitude();
                // Position and POI name are stored before the callback and the event fire, so
                // their handlers can read the new values from LocationManager.
                LocationManager.getInstance().setLatitude(latitude)
                        .setLongitude(longitude).setPoiName(aMapLocation.getPoiName());
                if (locationCallback != null) {
                    locationCallback.onLocationSuccess();
                    // Clearing the callback here and in LocationHelper makes success a one-shot
                    // notification; a later fix only posts the event.
                    locationCallback = null;
                    LocationHelper.getInstance().setLocationCallback(null);
                }
                LogUtils.log("LocationService", "高德定位");
                EventBus.getDefault().post(new LocationEvent());
            } else {
                // The callback is kept after a failure, so a later startLocation can still report
                // to it.
                if (locationCallback != null) {
                    locationCallback.onLocationFailed();
                }
            }
        }
    };
    private LocationCallback locationCallback;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it has been killed; the start
        // intent is not used.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        stopLocation();
        super.onDestroy();
    }

    /**
     * This override runs only when unbindService is called on the service object itself, not when
     * a client unbinds through its own context.
     */
    @Override
    public void unbindService(ServiceConnection conn) {
        super.unbindService(conn);
        stopLocation();
    }

    /**
     * 默认使用高德定位 定位一次
     */
    public void startLocation() {
        // The option object outlives stopLocation and is reconfigured on every call, while the
        // client is rebuilt after each stop.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(getApplicationContext());
        }
        if (locationOption == null) {
            locationOption = new AMapLocationClientOption();
        }
        // Asks for a single fix that includes address details, with a network timeout of 5000 ms.
        locationOption.setOnceLocation(true);
        locationOption.setNeedAddress(true);
        locationOption.setHttpTimeOut(5000L);
        locationClient.setLocationOption(locationOption);
        // The listener is attached on every call, so a freshly rebuilt client reports to it too.
        locationClient.setLocationListener(locationListener);
        locationClient.startLocation();
    }

    /**
     * Stops and releases the client, so the next startLocation builds a new client.
     */
    void stopLocation() {
        if (locationClient != null) {
            LogUtils.log("LocationService", "取消");
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Unbinding only logs here; location is not stopped on this path.
        LogUtils.log("LocationService", "解除绑定");
        return super.onUnbind(intent);
    }

    /**
     * Replaces any earlier callback; passing null stops success and failure reports.
     */
    public void setLocationCallback(LocationCallback locationCallback) {
        this.locationCallback = locationCallback;
    }

    public class LocationBinder extends Binder {
        public LocationService getService() {
            return LocationService.this;
        }
    }

}
