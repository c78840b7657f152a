/*
 * Binds SystemSettingActivity's six annotated view fields by id and clears them on unbind; the
 * one-argument constructor searches the activity window's decor view.
 */
package com.midanor.publictransport.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midanor.publictransport.R;

public class SystemSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind throws.
   */
  private SystemSettingActivity target;

  @UiThread
  public SystemSettingActivity_ViewBinding(SystemSettingActivity target) {
    // The window's decor view is the search root, so the content layout has to be in place first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SystemSettingActivity_ViewBinding(SystemSettingActivity target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a wrong view type throws here, with the field
    // named in the message.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_headerTitle, "field 'mTvHeaderTitle'", TextView.class);
    target.mTvRemindType = Utils.findRequiredViewAsType(source, R.id.tv_remindType, "field 'mTvRemindType'", TextView.class);
    // The row layouts bound here are the click targets that initOnClick wires up.
    target.mLlRemindType = Utils.findRequiredViewAsType(source, R.id.ll_remindType, "field 'mLlRemindType'", LinearLayout.class);
    target.mTvRefreshTime = Utils.findRequiredViewAsType(source, R.id.tv_refreshTime, "field 'mTvRefreshTime'", TextView.class);
    target.mLlRefreshTime = Utils.findRequiredViewAsType(source, R.id.ll_refreshTime, "field 'mLlRefreshTime'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases each view reference so the activity stops holding its old views.
    target.mIvBack = null;
    target.mTvHeaderTitle = null;
    target.mTvRemindType = null;
    target.mLlRemindType = null;
    target.mTvRefreshTime = null;
    target.mLlRefreshTime = null;
  }
}
