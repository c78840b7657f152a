/*
 * Attaches the back button, header title and station list of SelectStationActivity's layout to its
 * fields by id; unbind clears them again, and a second unbind throws.
 */
package com.midanor.publictransport.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midanor.publictransport.R;

public class SelectStationActivity_ViewBinding implements Unbinder {
  private SelectStationActivity target;

  @UiThread
  public SelectStationActivity_ViewBinding(SelectStationActivity target) {
    // With no root given, views are searched from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectStationActivity_ViewBinding(SelectStationActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type raises an exception naming the field.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_headerTitle, "field 'mTvHeaderTitle'", TextView.class);
    target.mLvStation = Utils.findRequiredViewAsType(source, R.id.lv_station, "field 'mLvStation'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectStationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first, so a repeated call fails the check above.
    this.target = null;

    target.mIvBack = null;
    target.mTvHeaderTitle = null;
    target.mLvStation = null;
  }
}
