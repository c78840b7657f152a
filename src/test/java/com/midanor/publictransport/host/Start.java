package com.midanor.publictransport.host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import com.midanor.dttab.DtTabIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start (build/start.sh runs it with the stub server up): the app from its manifest,
 * the launcher activity, the permission prompts answered as a user would, then each page the app
 * opens in turn (each tab of a page with a tab bar). Not a test: surefire runs it only when asked by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHost.placeDevice();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        int page = 1;
        while (activity != null) {
            AppHost.idleFor(1500);
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request != null) {
                shadowOf(app).grantPermissions(request.requestedPermissions);
                int[] granted = new int[request.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
                AppHost.idleFor(2500);
            }
            String name = String.format("%02d-%s", page++, activity.getClass().getSimpleName());
            AppHost.show(activity, name);
            DtTabIndicator tabs = find(activity.getWindow().getDecorView(), DtTabIndicator.class);
            if (tabs != null) {
                // Back once, as a user closes what lies over the page (the main page's advert).
                activity.onBackPressed();
                AppHost.idleFor(500);
            }
            for (int i = 0; tabs != null && i < tabs.getChildCount(); i++) {
                tabs.getChildAt(i).performClick();
                AppHost.idleFor(2500);
                AppHost.show(activity, name + "-tab" + i);
            }
            AppHost.idleFor(5000);
            activity = AppHost.startNext();
        }
        System.out.println("== no further page opened ==");
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
