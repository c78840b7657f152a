/*
 * Finds the guide view in the activity's window, assigns it to GuideActivity.guideView, and clears
 * that field again on unbind.
 */
package com.torratix.guide.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torratix.guide.ui.view.GuideView;
import com.torratix.main.R;

/**
 * Binds the guide's pager view to GuideActivity.
 */
public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target) {
    // Without an explicit root, the activity's decor view is searched, so the activity's content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target, View source) {
    this.target = target;

    target.guideView = Utils.findRequiredViewAsType(source, R.id.guide_view, "field 'guideView'", GuideView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.guideView = null;
  }
}
