/*
 * Looks up the three views CarbonRuleActivity declares with @BindView, stores them into its
 * fields, and clears those fields again on unbind.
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

public class CarbonRuleActivity_ViewBinding implements Unbinder {
  private CarbonRuleActivity target;

  @UiThread
  public CarbonRuleActivity_ViewBinding(CarbonRuleActivity target) {
    // With no root given, the window's decor view is searched, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarbonRuleActivity_ViewBinding(CarbonRuleActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view found there has another
    // type.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_headerTitle, "field 'mTvHeaderTitle'", TextView.class);
    target.mRecyRule = Utils.findRequiredViewAsType(source, R.id.recy_rule, "field 'mRecyRule'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarbonRuleActivity target = this.target;
    // A second unbind call throws here, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvHeaderTitle = null;
    target.mRecyRule = null;
  }
}
