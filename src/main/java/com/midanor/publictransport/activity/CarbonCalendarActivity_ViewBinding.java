/*
 * Binds five header and calendar views of the sign-in calendar screen to the activity's fields by
 * ID and nulls them in unbind. The one-argument constructor searches the window's decor view, so
 * the activity's layout must be set first.
 */
package com.midanor.publictransport.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midanor.publictransport.R;
import com.midanor.publictransport.view.CarbonCalendar;

public class CarbonCalendarActivity_ViewBinding implements Unbinder {
  /**
   * Cleared at the start of unbind, so null means the binding has already been undone.
   */
  private CarbonCalendarActivity target;

  @UiThread
  public CarbonCalendarActivity_ViewBinding(CarbonCalendarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarbonCalendarActivity_ViewBinding(CarbonCalendarActivity target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field, if the ID is missing or the view is not the
    // stated class; the calendar must be the project's CarbonCalendar widget.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
    target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_headerTitle, "field 'mTvHeaderTitle'", TextView.class);
    target.mCarbonCalendar = Utils.findRequiredViewAsType(source, R.id.carbonCalendar, "field 'mCarbonCalendar'", CarbonCalendar.class);
    target.mRlRight = Utils.findRequiredViewAsType(source, R.id.rl_right, "field 'mRlRight'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarbonCalendarActivity target = this.target;
    // Calling unbind twice throws here, since the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mIvRight = null;
    target.mTvHeaderTitle = null;
    target.mCarbonCalendar = null;
    target.mRlRight = null;
  }
}
