/*
 * Connects GreenMarketActivity's view fields to views by id and clears them on unbind. Either the
 * activity's decor view or a supplied root is searched, and each result is cast to its field's
 * type. itemInfo is not touched here; the ARouter injector fills it.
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

public class GreenMarketActivity_ViewBinding implements Unbinder {
  private GreenMarketActivity target;

  @UiThread
  public GreenMarketActivity_ViewBinding(GreenMarketActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GreenMarketActivity_ViewBinding(GreenMarketActivity target, View source) {
    this.target = target;

    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_headerTitle, "field 'mTvHeaderTitle'", TextView.class);
    target.mTvCarbon = Utils.findRequiredViewAsType(source, R.id.tv_carbon, "field 'mTvCarbon'", TextView.class);
    target.mTvCarbonCount = Utils.findRequiredViewAsType(source, R.id.tv_carbon_count, "field 'mTvCarbonCount'", TextView.class);
    target.mTvCarbonRule = Utils.findRequiredViewAsType(source, R.id.tv_carbon_rule, "field 'mTvCarbonRule'", TextView.class);
    target.mLlCarbonTask = Utils.findRequiredViewAsType(source, R.id.ll_carbon_task, "field 'mLlCarbonTask'", LinearLayout.class);
    target.mLlCarbonDetail = Utils.findRequiredViewAsType(source, R.id.ll_carbon_detail, "field 'mLlCarbonDetail'", LinearLayout.class);
    target.mLlCarbonExchange = Utils.findRequiredViewAsType(source, R.id.ll_carbon_exchange, "field 'mLlCarbonExchange'", LinearLayout.class);
    target.mTvDuiba = Utils.findRequiredViewAsType(source, R.id.tv_duiba, "field 'mTvDuiba'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GreenMarketActivity target = this.target;
    // Clearing target first makes a repeated unbind throw. Afterwards every bound field is null,
    // so activity code that runs later must not rely on them.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvHeaderTitle = null;
    target.mTvCarbon = null;
    target.mTvCarbonCount = null;
    target.mTvCarbonRule = null;
    target.mLlCarbonTask = null;
    target.mLlCarbonDetail = null;
    target.mLlCarbonExchange = null;
    target.mTvDuiba = null;
  }
}
