/*
 * A ViewPager whose background drawable comes from the dt_vp_icon XML attribute. The id is
 * resolved through the skin helper at construction and again each time applySkin is called, so the
 * background follows skin changes.
 */
package com.torratix.ride_ui.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.torratix.ride_ui.R;

import skin.support.b.a.d;
import skin.support.widget.SkinCompatHelper;
import skin.support.widget.SkinCompatSupportable;

public class DtViewPager extends ViewPager implements SkinCompatSupportable {

    /**
     * Resource id read from dt_vp_icon, where 0 means none. getDrawable overwrites it with the id
     * the skin helper returns, so each later skin pass starts from that result.
     */
    private int backgroundResId;

    public DtViewPager(Context context) {
        this(context, null);
    }

    public DtViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DtViewPager);
        backgroundResId = ta.getResourceId(R.styleable.DtViewPager_dt_vp_icon, 0);
        // The id has already been copied out, so the typed array can be recycled before
        // getDrawable runs.
        ta.recycle();
        getDrawable();
    }

    // Resolves the background against the current skin and applies it
    private void getDrawable() {
        backgroundResId = SkinCompatHelper.checkResourceId(backgroundResId);
        // A zero id leaves the current background untouched, and so does a null drawable.
        if (backgroundResId != 0) {
            Drawable drawable = d.c(getContext(), backgroundResId);
            if (null != drawable) {
                setBackgroundDrawable(drawable);
            }
        }
    }

    @Override
    public void applySkin() {
        getDrawable();
    }
}
