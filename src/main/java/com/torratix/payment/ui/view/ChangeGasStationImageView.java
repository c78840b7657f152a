/*
 * Clips the image to a rounded rectangle whose corner radii are given in dp through setRadius and
 * stored in pixels. The clip path is rebuilt on every draw from the current size, so a resize
 * needs no extra handling.
 */
package com.torratix.payment.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An image with rounded corners, each with its own radius.
 */
public class ChangeGasStationImageView extends AppCompatImageView {

    private final Path clip = new Path();
    /**
     * Four x/y pairs in the order Path.addRoundRect expects. They are all zero until setRadius
     * runs, which gives square corners.
     */
    private final float[] radii = new float[8];

    public ChangeGasStationImageView(Context context) {
        super(context);
    }

    public ChangeGasStationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The corners' radii in dp: top left, top right, bottom right, bottom left.
     */
    public void setRadius(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        float density = getResources().getDisplayMetrics().density;
        int[] corners = {topLeft, topRight, bottomRight, bottomLeft};
        for (int i = 0; i < corners.length; i++) {
            // Both values of a pair are the same, so each corner is circular. For example, 8 dp at
            // density 2 becomes 16 px.
            radii[2 * i] = corners[i] * density;
            radii[2 * i + 1] = corners[i] * density;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
