/*
 * Binds the home fragment's layout to its fields. The constructor looks up each view by id under
 * the given root and writes it straight into a package-visible field of the fragment. unbind
 * clears those same fields again. The two calls pair one to one: the binding keeps its fragment
 * only between them, and a second unbind throws instead of repeating the clearing. Both are marked
 * for the UI thread, where view lookups belong.
 */
package com.midanor.publictransport.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midanor.publictransport.R;
import com.midanor.publictransport.view.MarqueeTextView;
import com.midanor.publictransport.view.MultiStateView;

/**
 * The owner can hold this object as a plain Unbinder and release the views without knowing the
 * concrete fragment type.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by the first unbind, so a null value here is how a repeated
   * unbind is detected.
   */
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // Each lookup is required. If the id is missing from the source hierarchy, or the view found
    // is not of the requested class, the helper throws, and the quoted field name in the
    // description says which binding broke. The lookups run in order, so the first failure stops
    // the rest and leaves later fields unset.
    target.mLayInfor = Utils.findRequiredViewAsType(source, R.id.lay_infor, "field 'mLayInfor'", LinearLayout.class);
    target.mLlFavourit = Utils.findRequiredViewAsType(source, R.id.ll_favourit, "field 'mLlFavourit'", LinearLayout.class);
    target.mLlMap = Utils.findRequiredViewAsType(source, R.id.ll_map, "field 'mLlMap'", LinearLayout.class);
    target.mLlPay = Utils.findRequiredViewAsType(source, R.id.ll_pay, "field 'mLlPay'", LinearLayout.class);
    target.mLlBook = Utils.findRequiredViewAsType(source, R.id.ll_book, "field 'mLlBook'", LinearLayout.class);
    target.mLlWeather = Utils.findRequiredViewAsType(source, R.id.ll_weather, "field 'mLlWeather'", LinearLayout.class);
    target.mIvSmallFavourit = Utils.findRequiredViewAsType(source, R.id.iv_small_favourit, "field 'mIvSmallFavourit'", ImageView.class);
    target.mIvSmallMap = Utils.findRequiredViewAsType(source, R.id.iv_small_map, "field 'mIvSmallMap'", ImageView.class);
    target.mIvSmallBook = Utils.findRequiredViewAsType(source, R.id.iv_small_book, "field 'mIvSmallBook'", ImageView.class);
    target.mIvPoint = Utils.findRequiredViewAsType(source, R.id.iv_point, "field 'mIvPoint'", ImageView.class);
    target.mIvSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'mIvSearch'", ImageView.class);
    target.mRlInformation = Utils.findRequiredViewAsType(source, R.id.rl_information, "field 'mRlInformation'", RelativeLayout.class);
    target.mLlSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'mLlSearch'", LinearLayout.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBar'", AppBarLayout.class);
    // Project view classes bind the same way as framework widgets. The class argument only checks
    // and casts the view found under the id.
    target.mTvInfor = Utils.findRequiredViewAsType(source, R.id.tv_infor, "field 'mTvInfor'", MarqueeTextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // The swipe layout and the state view are looked up under root-level ids like every other
    // field, so they must sit somewhere inside the same source view.
    target.mSwipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'mSwipe'", SwipeRefreshLayout.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.stateView, "field 'mStateView'", MultiStateView.class);
    target.mLlPayBottom = Utils.findRequiredViewAsType(source, R.id.ll_pay_bottom, "field 'mLlPayBottom'", LinearLayout.class);
    target.mLlTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'mLlTop'", LinearLayout.class);
    target.mLlSmallFavourit = Utils.findRequiredViewAsType(source, R.id.ll_small_favourit, "field 'mLlSmallFavourit'", LinearLayout.class);
    target.mLlSmallMap = Utils.findRequiredViewAsType(source, R.id.ll_small_map, "field 'mLlSmallMap'", LinearLayout.class);
    target.mLlSmallBook = Utils.findRequiredViewAsType(source, R.id.ll_small_book, "field 'mLlSmallBook'", LinearLayout.class);
    target.mLlSmallTop = Utils.findRequiredViewAsType(source, R.id.ll_small_top, "field 'mLlSmallTop'", LinearLayout.class);
    target.mIvTemp = Utils.findRequiredViewAsType(source, R.id.iv_temp, "field 'mIvTemp'", ImageView.class);
    target.mTvTemp = Utils.findRequiredViewAsType(source, R.id.tv_temp, "field 'mTvTemp'", TextView.class);
  }

  /**
   * Clears every field the constructor set, so the fragment keeps no views once its layout is
   * gone. This list must stay in step with the constructor whenever a binding is added or removed.
   * Overrides must call this version, as the CallSuper annotation requires.
   */
  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // The field is copied to a local and nulled before the fields are reset. A second call
    // therefore throws at once rather than touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayInfor = null;
    target.mLlFavourit = null;
    target.mLlMap = null;
    target.mLlPay = null;
    target.mLlBook = null;
    target.mLlWeather = null;
    target.mIvSmallFavourit = null;
    target.mIvSmallMap = null;
    target.mIvSmallBook = null;
    target.mIvPoint = null;
    target.mIvSearch = null;
    target.mRlInformation = null;
    target.mLlSearch = null;
    target.mAppBar = null;
    target.mTvInfor = null;
    target.mRecyclerView = null;
    target.mSwipe = null;
    target.mStateView = null;
    target.mLlPayBottom = null;
    target.mLlTop = null;
    target.mLlSmallFavourit = null;
    target.mLlSmallMap = null;
    target.mLlSmallBook = null;
    target.mLlSmallTop = null;
    target.mIvTemp = null;
    target.mTvTemp = null;
  }
}
