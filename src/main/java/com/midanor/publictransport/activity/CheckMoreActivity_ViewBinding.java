/*
 * Binds a CheckMoreActivity's back button, header title and list view to its fields, and clears
 * them again on unbind. The constructors look each view up by id in a root view and assign it.
 * Each lookup fails with an error naming the field if its id is missing or the view has the wrong
 * type.
 */
package com.midanor.publictransport.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midanor.publictransport.R;

public class CheckMoreActivity_ViewBinding implements Unbinder {
  private CheckMoreActivity target;

  @UiThread
  public CheckMoreActivity_ViewBinding(CheckMoreActivity target) {
    // With no explicit root, the window's decor view is searched, so the activity's content view
    // has to be in place before this binding is created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckMoreActivity_ViewBinding(CheckMoreActivity target, View source) {
    this.target = target;

    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_headerTitle, "field 'mTvHeaderTitle'", TextView.class);
    target.mLvMore = Utils.findRequiredViewAsType(source, R.id.lv_more, "field 'mLvMore'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckMoreActivity target = this.target;
    // Only the first unbind clears anything; a second call throws, because the target reference
    // was nulled the first time.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mIvBack = null;
    target.mTvHeaderTitle = null;
    target.mLvMore = null;
  }
}
