/*
 * Checks LocationHelper's fix and callback handling on Robolectric. Before each test,
 * AppHost.placeDevice turns the GPS provider on at a fixed point and makes binding LocationService
 * reach a real instance. The tests then count how often the callback hears of success and of
 * failure, with and without the coarse location permission.
 */
package com.midanor.publictransport.service;

import android.Manifest;

import com.midanor.publictransport.callback.LocationCallback;
import com.midanor.publictransport.host.AppHost;
import com.midanor.publictransport.location.LocationHelper;
import com.midanor.publictransport.manager.LocationManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    /**
     * Each test runs on a fresh instance, so both counters start at zero.
     */
    private int successes;
    private int failures;
    private final LocationCallback callback = new LocationCallback() {
        @Override
        public void onLocationSuccess() {
            successes++;
        }

        @Override
        public void onLocationFailed() {
            failures++;
        }
    };

    @Before
    public void setUp() {
        AppHost.placeDevice();
    }

    @Test
    public void aFixIsStoredAndToldToTheWaitingCallbackOnce() {
        // Granted before locating, so the first attempt can succeed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationHelper.getInstance().setLocationCallback(callback);
        LocationHelper.getInstance().startLocation();
        AppHost.idleFor(200);
        // Allows a 1e-6 degree difference when comparing the stored fix with the simulated one.
        assertEquals(AppHost.DEVICE_LAT, LocationManager.getInstance().getLatitude(), 1e-6);
        assertEquals(AppHost.DEVICE_LNG, LocationManager.getInstance().getLongitude(), 1e-6);
        assertTrue(LocationManager.getInstance().isLocated());

        // Locating again after a fix must not tell the callback a second time, so success stays at
        // 1.
        LocationHelper.getInstance().startLocation();
        AppHost.idleFor(200);
        assertEquals(1, successes);
        assertEquals(0, failures);
    }

    @Test
    public void withoutPermissionTheCallbackHearsOfTheFailureAndStaysForTheNextFix() {
        // No permission is granted here, so this attempt is expected to fail.
        LocationHelper.getInstance().setLocationCallback(callback);
        LocationHelper.getInstance().startLocation();
        AppHost.idleFor(200);
        assertEquals(1, failures);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // The callback is not set again, yet it hears of this success, so it stayed registered
        // after the failure.
        LocationHelper.getInstance().startLocation();
        AppHost.idleFor(200);
        assertEquals(1, successes);
    }
}
