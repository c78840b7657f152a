/*
 * Generated binding that, when built, looks up four child views of a CarbonTipView by id and
 * stores them in its fields, and on unbind sets those fields back to null. The binding keeps the
 * target it filled so that unbind can reach it; a second unbind finds that reference already
 * cleared and throws.
 */
package com.midanor.publictransport.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midanor.publictransport.R;

public class CarbonTipView_ViewBinding implements Unbinder {
  private CarbonTipView target;

  @UiThread
  public CarbonTipView_ViewBinding(CarbonTipView target) {
    // With one argument the view itself is the root that is searched, so every id must be inside
    // the CarbonTipView's own hierarchy.
    this(target, target);
  }

  @UiThread
  public CarbonTipView_ViewBinding(CarbonTipView target, View source) {
    this.target = target;

    target.mTvCarbonCount = Utils.findRequiredViewAsType(source, R.id.tv_carbon_count, "field 'mTvCarbonCount'", TextView.class);
    target.mTvCarbonDes = Utils.findRequiredViewAsType(source, R.id.tv_carbon_des, "field 'mTvCarbonDes'", TextView.class);
    target.mRlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'mRlRoot'", RelativeLayout.class);
    target.mLlBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'mLlBg'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarbonTipView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCarbonCount = null;
    target.mTvCarbonDes = null;
    target.mRlRoot = null;
    target.mLlBg = null;
  }
}
