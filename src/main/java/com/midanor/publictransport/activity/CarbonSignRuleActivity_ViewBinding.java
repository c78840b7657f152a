/*
 * Finds the back icon, header title and rule list for CarbonSignRuleActivity, assigns them to its
 * fields, and nulls them again when unbound.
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

public class CarbonSignRuleActivity_ViewBinding implements Unbinder {
  private CarbonSignRuleActivity target;

  @UiThread
  public CarbonSignRuleActivity_ViewBinding(CarbonSignRuleActivity target) {
    // Uses the decor view as the search root when the caller supplies none; the content view has
    // to be in place by then.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarbonSignRuleActivity_ViewBinding(CarbonSignRuleActivity target, View source) {
    this.target = target;

    // Any of these lookups throws if its id is absent or belongs to a view of another class, so
    // the shared rule layout must keep all three.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_headerTitle, "field 'mTvHeaderTitle'", TextView.class);
    target.mRecyRule = Utils.findRequiredViewAsType(source, R.id.recy_rule, "field 'mRecyRule'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarbonSignRuleActivity target = this.target;
    // target doubles as the still-bound flag: once it is nulled, a repeat unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvHeaderTitle = null;
    target.mRecyRule = null;
  }
}
