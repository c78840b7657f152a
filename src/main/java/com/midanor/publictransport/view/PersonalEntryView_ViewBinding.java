/*
 * Connects PersonalEntryView's three annotated fields to the child views with matching ids, and
 * clears them again in unbind.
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

public class PersonalEntryView_ViewBinding implements Unbinder {
  private PersonalEntryView target;

  @UiThread
  public PersonalEntryView_ViewBinding(PersonalEntryView target) {
    // The view itself is the source searched for the child ids.
    this(target, target);
  }

  @UiThread
  public PersonalEntryView_ViewBinding(PersonalEntryView target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is missing or the view is of another type.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    target.mTvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'mTvDes'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalEntryView target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mIvIcon = null;
    target.mTvDes = null;
  }
}
