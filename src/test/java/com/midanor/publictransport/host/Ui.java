package com.midanor.publictransport.host;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/**
 * What a user does on a screen in the tests: wait for the screen to show something, tap a row by
 * its text.
 */
public final class Ui {

    private Ui() {
    }

    /**
     * Runs the main thread until the condition holds (at most 15 s).
     */
    public static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            AppHost.idleFor(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Taps the topmost clickable text with this text (e.g. a row of an action sheet over the page).
     */
    public static void tap(Activity activity, String text) {
        View row = find(activity.getWindow().getDecorView(), text);
        assertTrue("no " + text, row != null);
        row.performClick();
        AppHost.idleFor(0);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isClickable()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
