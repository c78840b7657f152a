/*
 * Replaces a plain colour background with a GradientDrawable of the same colour. Its corner radius
 * is kept at half the current height, so the ends stay round as the view resizes.
 */
package com.torratix.ui.textview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A text in a round-ended shape: its background colour is drawn as a rectangle with corners of
 * half its height.
 */
public class DtShapeTextView extends AppCompatTextView {

    private final GradientDrawable shape = new GradientDrawable();

    public DtShapeTextView(Context context) {
        this(context, null);
    }

    public DtShapeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Drawable background = getBackground();
        // Only a solid colour background is swapped. A background of another kind, or none, is
        // left as it is and never gets round ends.
        if (background instanceof ColorDrawable) {
            shape.setColor(((ColorDrawable) background).getColor());
            setBackground(shape);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        shape.setCornerRadius(h / 2f);
    }
}
