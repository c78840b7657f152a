/*
 * Generated binding that fills six EntryView fields with views found by id under a source view,
 * and sets them back to null on unbind. Four lookups also check the view's type; the point and the
 * spacer are taken as plain views.
 */
package com.midanor.publictransport.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midanor.publictransport.R;

public class EntryView_ViewBinding implements Unbinder {
  private EntryView target;

  @UiThread
  public EntryView_ViewBinding(EntryView target) {
    // With one argument the target is also the search root, which matches EntryView binding itself
    // after inflating its layout into itself.
    this(target, target);
  }

  @UiThread
  public EntryView_ViewBinding(EntryView target, View source) {
    this.target = target;

    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'mIvArrow'", ImageView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mViewPoint = Utils.findRequiredView(source, R.id.view_point, "field 'mViewPoint'");
    target.mViewSpace = Utils.findRequiredView(source, R.id.view_space, "field 'mViewSpace'");
  }

  @Override
  @CallSuper
  public void unbind() {
    EntryView target = this.target;
    // Makes unbind single-use: the target reference is cleared first, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvIcon = null;
    target.mTvTitle = null;
    target.mIvArrow = null;
    target.mTvRight = null;
    target.mViewPoint = null;
    target.mViewSpace = null;
  }
}
