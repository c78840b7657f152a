/*
 * Binds four header views of the favourites activity by resource id onto its fields, and clears
 * them again on unbind. Lookups go through ButterKnife, which throws if a view is missing or has
 * another type.
 */
package com.midanor.publictransport.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midanor.publictransport.R;

public class MyFavouritActivity_ViewBinding implements Unbinder {
  private MyFavouritActivity target;

  @UiThread
  public MyFavouritActivity_ViewBinding(MyFavouritActivity target) {
    // Views are looked up in the window's decor view, so the activity's layout must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyFavouritActivity_ViewBinding(MyFavouritActivity target, View source) {
    this.target = target;

    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'mTvLeft'", TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mTvHeaderRight = Utils.findRequiredViewAsType(source, R.id.tv_headerRight, "field 'mTvHeaderRight'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFavouritActivity target = this.target;
    // Unbinding twice throws, since the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvLeft = null;
    target.mTvRight = null;
    target.mTvHeaderRight = null;
  }
}
