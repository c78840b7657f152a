/*
 * Binds RemindPopupView's two fields and routes taps on the close view to its no-argument
 * onViewClicked; unbind clears the fields and detaches the listener.
 */
package com.midanor.publictransport.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midanor.publictransport.R;

public class RemindPopupView_ViewBinding implements Unbinder {
  private RemindPopupView target;

  private View viewTvCloseRemind;

  @UiThread
  public RemindPopupView_ViewBinding(RemindPopupView target) {
    // The popup view itself is searched for the ids.
    this(target, target);
  }

  @UiThread
  public RemindPopupView_ViewBinding(final RemindPopupView target, View source) {
    this.target = target;

    View view;
    target.mTvPreStation = Utils.findRequiredViewAsType(source, R.id.tv_pre_station, "field 'mTvPreStation'", TextView.class);
    // Found once and kept in viewTvCloseRemind, so unbind can remove its listener after the target
    // field is nulled.
    view = Utils.findRequiredView(source, R.id.tv_close_remind, "field 'mTvCloseRemind' and method 'onViewClicked'");
    target.mTvCloseRemind = Utils.castView(view, R.id.tv_close_remind, "field 'mTvCloseRemind'", TextView.class);
    viewTvCloseRemind = view;
    // Debounced, so rapid repeated taps do not post several AlertRemovedEvents.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RemindPopupView target = this.target;
    // Calling unbind twice throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPreStation = null;
    target.mTvCloseRemind = null;

    viewTvCloseRemind.setOnClickListener(null);
    viewTvCloseRemind = null;
  }
}
