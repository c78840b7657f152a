/*
 * Attaches click listeners to the close view and the login view found in source. Both call
 * onViewClicked, which tells them apart by view id. The views are kept so that unbind can detach
 * the listeners.
 */
package com.torratix.ride_ui.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torratix.ride_ui.R;

public class HomeUnLoginTipView_ViewBinding implements Unbinder {
  private HomeUnLoginTipView target;

  private View deleteView;
  private View toLoginView;

  @UiThread
  public HomeUnLoginTipView_ViewBinding(HomeUnLoginTipView target) {
    this(target, target);
  }

  @UiThread
  public HomeUnLoginTipView_ViewBinding(final HomeUnLoginTipView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ifv_delete, "method 'onViewClicked'");
    deleteView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap does not start two collapse animations.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.dstv_toLogin, "method 'onViewClicked'");
    toLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // unbind can run only once, and removing the listeners stops the views from calling back into
    // the cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    deleteView.setOnClickListener(null);
    deleteView = null;
    toLoginView.setOnClickListener(null);
    toLoginView = null;
  }
}
