/*
 * Looks up each of the activity's thirteen bound views by id in a source view and assigns it to
 * the matching field, and unbind sets those fields back to null. The one-argument constructor uses
 * the activity's window decor view as the source, so the layout must already be set when binding
 * happens.
 */
package com.midanor.publictransport.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midanor.publictransport.R;

public class OrderBusDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind, then becomes null; that null is how a second unbind call is
   * detected.
   */
  private OrderBusDetailActivity target;

  @UiThread
  public OrderBusDetailActivity_ViewBinding(OrderBusDetailActivity target) {
    // The decor view spans the whole window, so any id in the content layout can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderBusDetailActivity_ViewBinding(OrderBusDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is missing or its view is not of the given class,
    // and the quoted field name appears in that failure message.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_headerTitle, "field 'mTvHeaderTitle'", TextView.class);
    target.mTvUpPoi = Utils.findRequiredViewAsType(source, R.id.tv_up_poi, "field 'mTvUpPoi'", TextView.class);
    target.mRlUpPoi = Utils.findRequiredViewAsType(source, R.id.rl_up_poi, "field 'mRlUpPoi'", RelativeLayout.class);
    target.mTvDownPoi = Utils.findRequiredViewAsType(source, R.id.tv_down_poi, "field 'mTvDownPoi'", TextView.class);
    target.mRlDownPoi = Utils.findRequiredViewAsType(source, R.id.rl_down_poi, "field 'mRlDownPoi'", RelativeLayout.class);
    target.mTvUpTime = Utils.findRequiredViewAsType(source, R.id.tv_up_time, "field 'mTvUpTime'", TextView.class);
    target.mRlUpTime = Utils.findRequiredViewAsType(source, R.id.rl_up_time, "field 'mRlUpTime'", RelativeLayout.class);
    target.mTvDownTime = Utils.findRequiredViewAsType(source, R.id.tv_down_time, "field 'mTvDownTime'", TextView.class);
    target.mRlDownTime = Utils.findRequiredViewAsType(source, R.id.rl_down_time, "field 'mRlDownTime'", RelativeLayout.class);
    target.mTvBackTime = Utils.findRequiredViewAsType(source, R.id.tv_back_time, "field 'mTvBackTime'", TextView.class);
    target.mRlBackTime = Utils.findRequiredViewAsType(source, R.id.rl_back_time, "field 'mRlBackTime'", RelativeLayout.class);
    target.mBtnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderBusDetailActivity target = this.target;
    // Calling unbind twice throws instead of passing silently, because the target was already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the view hierarchy be collected even if the activity object outlives
    // its views.
    target.mIvBack = null;
    target.mTvHeaderTitle = null;
    target.mTvUpPoi = null;
    target.mRlUpPoi = null;
    target.mTvDownPoi = null;
    target.mRlDownPoi = null;
    target.mTvUpTime = null;
    target.mRlUpTime = null;
    target.mTvDownTime = null;
    target.mRlDownTime = null;
    target.mTvBackTime = null;
    target.mRlBackTime = null;
    target.mBtnSubmit = null;
  }
}
