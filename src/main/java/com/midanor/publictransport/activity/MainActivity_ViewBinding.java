/*
 * Butter Knife binding that fills MainActivity's three view fields and clears them again on
 * unbind. The one-argument constructor passes the window's decor view to the two-argument one as
 * the search root, and that is where a missing view or one of the wrong type causes a failure.
 */
package com.midanor.publictransport.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midanor.dttab.DtTabIndicator;
import com.midanor.publictransport.R;
import com.midanor.publictransport.view.NoScrollViewPager;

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
    target.mFlTip = Utils.findRequiredViewAsType(source, R.id.fl_tip, "field 'mFlTip'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAlphaIndicator = null;
    target.mViewPager = null;
    target.mFlTip = null;
  }
}
