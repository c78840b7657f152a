package com.midanor.publictransport.host;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midanor.publictransport.location.LocationHelper;
import com.midanor.publictransport.service.LocationService;
import com.torratix.dtcommon.manager.AppManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * What the tests and the start command share: the stub server on the port of the app's base URL
 * setting, the pages the app opens, and what a screen shows.
 */
public final class AppHost {

    private static StubServer server;

    private AppHost() {
    }

    /**
     * Starts the stub server once, on the port of the app's base URL (the api_base_url setting, or
     * the api.base.url system property that the test run sets to a free port).
     */
    public static synchronized void startServer() {
        if (server == null) {
            int port = URI.create(AppManager.getInstance().getBaseUrl()).getPort();
            server = StubServer.start(port);
        }
    }

    /**
     * The device's position: a point inside the stub server's city.
     */
    public static final double DEVICE_LAT = 30.6182;
    public static final double DEVICE_LNG = 119.9196;

    /**
     * The system's part of locating, which Robolectric lacks: the GPS provider is on and knows the
     * device's position, and binding the app's LocationService reaches a created instance of it.
     * The app's location helper outlives a test's application, so a binding it kept from an
     * earlier test is dropped first.
     */
    public static void placeDevice() {
        LocationHelper.getInstance().stopLocation();
        Application app = RuntimeEnvironment.getApplication();
        ShadowLocationManager locations = Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(DEVICE_LAT);
        location.setLongitude(DEVICE_LNG);
        location.setAccuracy(10f);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        locations.simulateLocation(location);
        Intent intent = new Intent(app, LocationService.class);
        LocationService service = Robolectric.buildService(LocationService.class, intent).create().get();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, LocationService.class), service.onBind(intent));
    }

    /**
     * Runs what the main thread has been handed, waiting up to the given time for work that other
     * threads post to it.
     */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        ShadowLooper mainLooper = Shadows.shadowOf(Looper.getMainLooper());
        do {
            mainLooper.idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
        mainLooper.idle();
    }

    /**
     * Starts the activity that the app last asked for, with its intent, or returns null.
     */
    public static Activity startNext() throws ClassNotFoundException {
        ShadowApplication app = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
        Intent intent = app.getNextStartedActivity();
        // The system's permission prompt is answered apart (see Start), not opened as a page.
        while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            intent = app.getNextStartedActivity();
        }
        if (intent == null || intent.getComponent() == null) {
            System.out.println("== opens no page of the app: " + intent + " ==");
            return null;
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The texts of the visible text views, top to bottom.
     */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * Prints the screen's texts and saves a picture of it as target/screens/NAME.png.
     */
    public static void show(Activity activity, String name) throws Exception {
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ") ==");
        for (String text : texts(activity)) {
            System.out.println("  " + text);
        }
        View root = activity.getWindow().getDecorView();
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Signs in the user of this mobile at the stub server (made when new) and keeps the login as
     * the app does (user_id, user_token).
     */
    public static void signIn(String mobile) {
        startServer();
        java.util.Map<String, Object> user = server.signIn(mobile);
        com.midanor.publictransport.utils.SpUtils.putInt("user_id", ((Number) user.get("id")).intValue());
        com.midanor.publictransport.utils.SpUtils.putString("user_token", (String) user.get("token"));
    }
}
