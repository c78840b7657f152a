/*
 * Butter Knife binding for CarbonSignRuleActivity. The constructors find the back icon, the title
 * view and the rule list by id under a root view and assign them to the activity's fields. unbind
 * sets those fields back to null.
 */
package com.torratix.carbon.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torratix.carbon.R;
import com.torratix.ui.iconfont.IconFontView;

public class CarbonSignRuleActivity_ViewBinding implements Unbinder {
  private CarbonSignRuleActivity target;

  @UiThread
  public CarbonSignRuleActivity_ViewBinding(CarbonSignRuleActivity target) {
    // With no root view given, the window's decor view is used, so the search covers the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarbonSignRuleActivity_ViewBinding(CarbonSignRuleActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type, so a
    // layout mismatch fails as soon as the binding is created.
    target.mIfvBack = Utils.findRequiredViewAsType(source, R.id.ifv_back, "field 'mIfvBack'", IconFontView.class);
    target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_headerTitle, "field 'mTvHeaderTitle'", TextView.class);
    target.mRecyRule = Utils.findRequiredViewAsType(source, R.id.recy_rule, "field 'mRecyRule'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarbonSignRuleActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIfvBack = null;
    target.mTvHeaderTitle = null;
    target.mRecyRule = null;
  }
}
