/*
 * Binds the header, the list, the pull-to-refresh frame and the state view of the carbon detail
 * screen to the activity by ID, and nulls them in unbind. The frame inside the empty state view is
 * not handled here; the activity looks it up itself.
 */
package com.midanor.publictransport.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midanor.publictransport.R;
import com.midanor.publictransport.view.MultiStateView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class CarbonDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only until unbind; a null value is how a second unbind is detected.
   */
  private CarbonDetailActivity target;

  @UiThread
  public CarbonDetailActivity_ViewBinding(CarbonDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarbonDetailActivity_ViewBinding(CarbonDetailActivity target, View source) {
    this.target = target;

    // Each lookup casts to the stated class and throws, naming the field, if the ID is absent or
    // of another class.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_headerTitle, "field 'mTvHeaderTitle'", TextView.class);
    target.mRecyDetail = Utils.findRequiredViewAsType(source, R.id.recy_detail, "field 'mRecyDetail'", RecyclerView.class);
    target.mPtrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'mPtrFrame'", PtrClassicFrameLayout.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.stateView, "field 'mStateView'", MultiStateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarbonDetailActivity target = this.target;
    // A repeated unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvHeaderTitle = null;
    target.mRecyDetail = null;
    target.mPtrFrame = null;
    target.mStateView = null;
  }
}
