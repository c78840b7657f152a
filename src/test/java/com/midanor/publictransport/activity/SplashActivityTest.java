/*
 * Drives the splash screen through its phone-state permission request, a denial, and the dialog
 * that follows. Choosing the negative button stores a preference flag, and the splash then moves
 * on to the main screen. A second splash, built in the same run, reads the stored flag and
 * requests nothing.
 */
package com.midanor.publictransport.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.midanor.publictransport.host.AppHost;
import com.midanor.publictransport.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void asksForPhoneStateOnceAndRemembersARefusal() {
        ActivityController<SplashActivity> first = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = first.get();
        // The shadow records the last requestPermissions call, so its code and permission list can
        // be checked without a system dialog.
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(126, request.requestCode);
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);

        // The result is delivered by hand with the same request code, because Robolectric never
        // answers a permission request itself.
        splash.onRequestPermissionsResult(126, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The click handler runs through the main looper, so idling it lets the flag be written
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SpUtils.getBoolean("is_checked_read_phone_state_permission", false));
        // Without an advert saved, the splash moves on to the home route.
        AppHost.idleFor(2000);
        // Started intents are read in order, and this loop skips any that name no component until
        // it reaches an explicit screen start.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next.getComponent() == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // The preference store survives within the test, so the stored refusal keeps the new
        // splash from asking again.
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(shadowOf(second).getLastRequestedPermission());
    }
}
