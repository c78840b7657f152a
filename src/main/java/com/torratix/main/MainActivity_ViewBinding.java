/*
 * Binds MainActivity's three view fields by id, from a given root view or by default from the
 * window's decor view, and sets them back to null on unbind. The required-view lookups throw when
 * a view is missing or has the wrong type, so the layout must contain all three ids.
 */
package com.torratix.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torratix.main.ui.NoScrollViewPager;
import com.torratix.ui.tab.DtTabIndicator;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.mAlphaIndicator = Utils.findRequiredViewAsType(source, R.id.alphaIndicator, "field 'mAlphaIndicator'", DtTabIndicator.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", NoScrollViewPager.class);
        target.mPayView = Utils.findRequiredView(source, R.id.pay, "field 'mPayView'");
    }

    @CallSuper
    @Override
    public void unbind() {
        MainActivity target = this.target;
        // unbind works once only: target is cleared before the fields, so a second call throws
        // instead of nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAlphaIndicator = null;
        target.mViewPager = null;
        target.mPayView = null;
    }
}
