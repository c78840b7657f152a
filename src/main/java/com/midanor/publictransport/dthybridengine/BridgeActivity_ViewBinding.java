/*
 * Finds the views of the web page screen in the inflated layout and stores them in
 * BridgeActivity's fields, then sets those fields back to null on unbind. Every lookup is
 * required, so binding throws when the layout lacks an id or holds a view of another class, and it
 * must run after the activity's layout is in place.
 */
package com.midanor.publictransport.dthybridengine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midanor.publictransport.R;
import com.midanor.publictransport.view.MultiStateView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * Binds the header, the progress bar and the web page's frames to BridgeActivity.
 */
public class BridgeActivity_ViewBinding implements Unbinder {
  private BridgeActivity target;

  @UiThread
  public BridgeActivity_ViewBinding(BridgeActivity target) {
    // With only the activity given, its decor view is the root searched, so setContentView must
    // already have run or every lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BridgeActivity_ViewBinding(BridgeActivity target, View source) {
    this.target = target;

    // The quoted field name is used only in the error thrown when the id is missing or the view is
    // not of the stated class.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mLlClose = Utils.findRequiredViewAsType(source, R.id.ll_close, "field 'mLlClose'", LinearLayout.class);
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
    target.mRlRight = Utils.findRequiredViewAsType(source, R.id.rl_right, "field 'mRlRight'", RelativeLayout.class);
    target.mTvUrl = Utils.findRequiredViewAsType(source, R.id.tv_url, "field 'mTvUrl'", TextView.class);
    target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_headerTitle, "field 'mTvHeaderTitle'", TextView.class);
    target.mTvHeaderRight = Utils.findRequiredViewAsType(source, R.id.tv_headerRight, "field 'mTvHeaderRight'", TextView.class);
    target.mPb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'mPb'", ProgressBar.class);
    target.flWebview = Utils.findRequiredViewAsType(source, R.id.fl_webview, "field 'flWebview'", FrameLayout.class);
    target.mPtrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'mPtrFrame'", PtrClassicFrameLayout.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.stateView, "field 'mStateView'", MultiStateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BridgeActivity target = this.target;
    // A second unbind throws instead of passing silently, so each binding is released exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind these fields are null, so activity code that still touches a view at that point
    // gets a NullPointerException.
    target.mIvBack = null;
    target.mLlClose = null;
    target.mIvRight = null;
    target.mRlRight = null;
    target.mTvUrl = null;
    target.mTvHeaderTitle = null;
    target.mTvHeaderRight = null;
    target.mPb = null;
    target.flWebview = null;
    target.mPtrFrame = null;
    target.mStateView = null;
  }
}
