/*
 * Fills HomeContentLayout's two @BindView fields by id from a source view and nulls them again on
 * unbind. ButterKnife.bind in the layout's init uses this class.
 */
package com.torratix.ride_ui.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torratix.ride_ui.R;

public class HomeContentLayout_ViewBinding implements Unbinder {
  private HomeContentLayout target;

  @UiThread
  public HomeContentLayout_ViewBinding(HomeContentLayout target) {
    // The single-argument form looks the views up inside the target itself.
    this(target, target);
  }

  @UiThread
  public HomeContentLayout_ViewBinding(HomeContentLayout target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is of another class. A layout
    // without these views therefore fails at bind time.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'mSwipe'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeContentLayout target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipe = null;
  }
}
