/*
 * Looks up twenty-three views of the bus line detail screen by ID, casts each to its declared
 * class and stores it in a package-visible field of the activity, and nulls all of them again in
 * unbind. Binding happens once, in the constructor; unbind is the only way back, and it can run a
 * single time per binding because it clears its own target before touching the fields.
 */
package com.midanor.publictransport.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midanor.publictransport.R;
import com.midanor.publictransport.view.AutoAdjustRecylerView;
import com.midanor.publictransport.view.MarqueeTextView;
import com.midanor.publictransport.view.MultiStateView;

public class BuslineDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are written; set in the constructor and cleared first thing in
   * unbind.
   */
  private BuslineDetailActivity target;

  @UiThread
  public BuslineDetailActivity_ViewBinding(BuslineDetailActivity target) {
    // Binds against the window's decor view, which only holds these views once the activity's
    // layout has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuslineDetailActivity_ViewBinding(BuslineDetailActivity target, View source) {
    this.target = target;

    // A lookup fails with an exception naming the field when the ID is not in the view tree, so
    // every ID listed here must exist in the layout used by the activity.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvHeaderRight = Utils.findRequiredViewAsType(source, R.id.tv_headerRight, "field 'mTvHeaderRight'", TextView.class);
    target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_headerTitle, "field 'mTvHeaderTitle'", TextView.class);
    // The view at this ID must be a MarqueeTextView or a subclass, otherwise the cast check fails.
    target.mTvInfor = Utils.findRequiredViewAsType(source, R.id.tv_infor, "field 'mTvInfor'", MarqueeTextView.class);
    // Although the field is named mBtnKnow, the view is fetched from tv_know and checked only as a
    // TextView.
    target.mBtnKnow = Utils.findRequiredViewAsType(source, R.id.tv_know, "field 'mBtnKnow'", TextView.class);
    target.mIvFavourit = Utils.findRequiredViewAsType(source, R.id.iv_favourit, "field 'mIvFavourit'", ImageView.class);
    target.mTvFavourit = Utils.findRequiredViewAsType(source, R.id.tv_favourit, "field 'mTvFavourit'", TextView.class);
    target.mLlFavourit = Utils.findRequiredViewAsType(source, R.id.ll_favourit, "field 'mLlFavourit'", LinearLayout.class);
    target.mLlTrasnfer = Utils.findRequiredViewAsType(source, R.id.ll_trasnfer, "field 'mLlTrasnfer'", LinearLayout.class);
    target.mLlRefresh = Utils.findRequiredViewAsType(source, R.id.ll_refresh, "field 'mLlRefresh'", LinearLayout.class);
    target.mIvRemind = Utils.findRequiredViewAsType(source, R.id.iv_remind, "field 'mIvRemind'", ImageView.class);
    target.mLlRemind = Utils.findRequiredViewAsType(source, R.id.ll_remind, "field 'mLlRemind'", LinearLayout.class);
    target.mLlCommitError = Utils.findRequiredViewAsType(source, R.id.ll_commit_error, "field 'mLlCommitError'", LinearLayout.class);
    target.mFlTop = Utils.findRequiredViewAsType(source, R.id.fl_top, "field 'mFlTop'", FrameLayout.class);
    target.mFlRealTime = Utils.findRequiredViewAsType(source, R.id.fl_real_time, "field 'mFlRealTime'", FrameLayout.class);
    target.mIvBusPay = Utils.findRequiredViewAsType(source, R.id.iv_bus_pay, "field 'mIvBusPay'", ImageView.class);
    target.mIvBusTime = Utils.findRequiredViewAsType(source, R.id.iv_bus_time, "field 'mIvBusTime'", ImageView.class);
    target.mIvTrans = Utils.findRequiredViewAsType(source, R.id.iv_trans, "field 'mIvTrans'", ImageView.class);
    target.mIvRouteAcivity = Utils.findRequiredViewAsType(source, R.id.iv_route_acivity, "field 'mIvRouteAcivity'", ImageView.class);
    // The list and state views are project widgets, so the layout must declare these exact classes
    // for the casts to pass.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", AutoAdjustRecylerView.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.stateView, "field 'mStateView'", MultiStateView.class);
    target.mFlTip = Utils.findRequiredViewAsType(source, R.id.fl_tip, "field 'mFlTip'", FrameLayout.class);
    target.mLayInfor = Utils.findRequiredViewAsType(source, R.id.lay_infor, "field 'mLayInfor'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuslineDetailActivity target = this.target;
    // Guards against double unbind: the second call sees a null target and throws instead of
    // silently re-clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is nulled here; a field added above without a matching
    // line here would keep its view referenced after unbind.
    target.mIvBack = null;
    target.mTvHeaderRight = null;
    target.mTvHeaderTitle = null;
    target.mTvInfor = null;
    target.mBtnKnow = null;
    target.mIvFavourit = null;
    target.mTvFavourit = null;
    target.mLlFavourit = null;
    target.mLlTrasnfer = null;
    target.mLlRefresh = null;
    target.mIvRemind = null;
    target.mLlRemind = null;
    target.mLlCommitError = null;
    target.mFlTop = null;
    target.mFlRealTime = null;
    target.mIvBusPay = null;
    target.mIvBusTime = null;
    target.mIvTrans = null;
    target.mIvRouteAcivity = null;
    target.mRecyclerView = null;
    target.mStateView = null;
    target.mFlTip = null;
    target.mLayInfor = null;
  }
}
