package com.midanor.publictransport.bus;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midanor.publictransport.host.AppHost;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the bus screens' tests share: the main thread's clock, waiting for the server's answers,
 * tapping a text on a screen, and the paths the stand-in server was asked for.
 */
final class BusTests {

    private BusTests() {
    }

    private static final java.util.List<org.robolectric.android.controller.ActivityController<?>> STARTED =
            new java.util.ArrayList<>();

    /**
     * Starts the screen with the intent (created, started, resumed); finishAll ends it.
     */
    static <T extends Activity> T start(Class<T> type, android.content.Intent intent) {
        org.robolectric.android.controller.ActivityController<T> controller =
                org.robolectric.Robolectric.buildActivity(type, intent).setup();
        STARTED.add(controller);
        return controller.get();
    }

    /**
     * Ends the screens the test started and the location they asked for, so that nothing of them
     * (polling, event subscriptions, a pending location binding) reaches the next test.
     */
    static void finishAll() {
        for (org.robolectric.android.controller.ActivityController<?> controller : STARTED) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // Already ended by the test.
            }
        }
        STARTED.clear();
        com.midanor.publictransport.location.LocationHelper.getInstance().stopLocation();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the main thread's clock on (delayed work such as the search box's debounce runs).
     */
    static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            AppHost.idleFor(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * The shown text view (not a text box) with exactly this text, or null.
     */
    static TextView findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && !(view instanceof android.widget.EditText)
                && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps the shown text: the nearest view around it that listens for taps.
     */
    static void tap(Activity activity, String text) {
        View view = findText(activity.getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" on " + AppHost.texts(activity), view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppHost.idleFor(0);
    }

    /**
     * Taps the shown text in a dialog's window.
     */
    static void tap(android.app.Dialog dialog, String text) {
        View view = findText(dialog.getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" in the dialog", view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppHost.idleFor(0);
    }

    /**
     * Long-presses the shown text.
     */
    static void longPress(Activity activity, String text) {
        View view = findText(activity.getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" on " + AppHost.texts(activity), view);
        while (!view.isLongClickable()) {
            view = (View) view.getParent();
        }
        view.performLongClick();
        AppHost.idleFor(0);
    }

    /**
     * Records what the stand-in server logs (one line per request) while it runs.
     */
    static final class ServerLog implements AutoCloseable {
        private final PrintStream out = System.out;
        private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

        ServerLog() {
            System.setOut(new PrintStream(new OutputStream() {
                @Override
                public void write(int b) {
                    synchronized (printed) {
                        printed.write(b);
                    }
                    out.write(b);
                }
            }, true));
        }

        boolean asked(String path) {
            return times(path) > 0;
        }

        int times(String path) {
            synchronized (printed) {
                return printed.toString().split(" " + java.util.regex.Pattern.quote(path) + " ->", -1).length - 1;
            }
        }

        @Override
        public void close() {
            System.setOut(out);
        }
    }
}
