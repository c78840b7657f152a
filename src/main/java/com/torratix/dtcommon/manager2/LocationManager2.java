/*
 * Drives repeated location requests through a bound LocationService, using a Handler loop on the
 * thread that first created the single instance. start() posts a task that binds the service on
 * its first pass. Once the binder has arrived, the task passes the current callback to the service
 * and asks it to start locating. It re-posts itself every 5000 ms. The connection also passes the
 * callback and starts location as soon as binding completes. stop() stops the service, clears all
 * pending handler work, unbinds, and drops the service reference, so a later start() binds again.
 */
package com.torratix.dtcommon.manager2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

import com.torratix.dtcommon.service.LocationService;
import com.torratix.dtcommon.utils.CrashReporter;
import com.torratix.dtcommon.utils.AppUtils;

public class LocationManager2 {

    private Handler handler;
    private Context context;
    private Runnable locationTask;
    private LocationService locationService;
    private boolean bound;
    /**
     * Static, so each setListener call replaces the callback read by both the connection and the
     * repeating task; the constructor resets it to null.
     */
    private static com.torratix.dtcommon.impl.LocationCallback listener;

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            bound = false;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast only succeeds for a LocationService.LocalBinder; storing the service here
            // is what makes later task runs skip binding.
            LocationService.LocalBinder binder = (LocationService.LocalBinder) service;
            locationService = binder.getService();
            locationService.setLocationCallback(listener);
            locationService.startLocation();
            bound = true;
        }
    };

    /**
     * The JVM initialises this holder class once, on the first getInstance call, so the
     * constructor runs lazily and only once.
     */
    private static class InstanceHolder {
        private static final LocationManager2 INSTANCE = new LocationManager2();
    }

    public static LocationManager2 getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private LocationManager2() {
        context = AppUtils.getContext();
        // A no-argument Handler attaches to the Looper of the calling thread, so the first
        // getInstance call must come from a thread that has one.
        handler = new Handler();
        listener = null;

        // binds the service on the first run, afterwards requests a location every 5 seconds
        locationTask = new Runnable() {
            @Override
            public void run() {
                // Until onServiceConnected sets locationService, each tick repeats the bindService
                // call.
                if (null == locationService) {
                    Intent intent = new Intent(context, LocationService.class);
                    if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                        bound = true;
                    }
                } else {
                    locationService.setLocationCallback(listener);
                    locationService.startLocation();
                }
                handler.postDelayed(this, 5000);
            }
        };
    }

    public void setListener(com.torratix.dtcommon.impl.LocationCallback listener) {
        this.listener = listener;
    }

    public void start() {
        // Removing any queued run first keeps a single chain alive; two start() calls would
        // otherwise tick twice per 5 seconds.
        handler.removeCallbacks(locationTask);
        handler.post(locationTask);
    }

    public void stop() {
        if (null != context) {
            try {
                // Exceptions are logged and reported, not rethrown, so the handler and binding
                // cleanup below still run.
                context.stopService(new Intent(context, LocationService.class));
            } catch (Exception e) {
                e.printStackTrace();
                CrashReporter.report(context, "SecurityException : " + e.getMessage());
            }
        }
        if (null != handler) {
            // A null token removes every callback and message on this handler, including
            // locationTask, which ends the loop.
            handler.removeCallbacksAndMessages(null);
        }

        // bound turns true once bindService succeeds, so this also unbinds a connection that is
        // still pending.
        if (bound) {
            if (null != context) {
                context.unbindService(connection);
            }
            bound = false;
        }
        // With the reference cleared, the next start() goes through the binding branch again.
        locationService = null;
    }


}
