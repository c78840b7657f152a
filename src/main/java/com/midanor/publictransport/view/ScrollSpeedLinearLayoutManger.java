/*
 * Replaces each smooth scroll with a LinearSmoothScroller whose speed comes from millisPerInch.
 * setSlowScrollSpeed raises that value, which slows the smooth scrolls that start after it.
 */
package com.midanor.publictransport.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * A linear layout manager whose smooth scrolls can be slowed down.
 */
public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {

    /**
     * Time to scroll one inch, in ms (LinearSmoothScroller's own speed is 25).
     */
    private float millisPerInch = 25f;

    public ScrollSpeedLinearLayoutManger(Context context) {
        super(context);
    }

    public void setSlowScrollSpeed() {
        // Four times the default time per inch, so a smooth scroll covers the same distance four
        // times slower.
        millisPerInch = 100f;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel. At 480 dpi, 100 / 480 gives about 0.21 ms per pixel, so
                // 1000 pixels take about 208 ms.
                return millisPerInch / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
