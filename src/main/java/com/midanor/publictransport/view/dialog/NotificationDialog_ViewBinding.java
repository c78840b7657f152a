/*
 * Attaches NotificationDialog to its layout by finding the title TextView and the confirm button
 * in the given root view. It stores the TextView in the activity's field and forwards confirm
 * clicks to onViewClicked. unbind undoes this once; a second call throws IllegalStateException
 * because target is already null. The one-argument constructor uses the window's decor view as the
 * root, so the content view must already be set.
 */
package com.midanor.publictransport.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midanor.publictransport.R;

public class NotificationDialog_ViewBinding implements Unbinder {

  private NotificationDialog target;

  private View dialogYesView;

  @UiThread
  public NotificationDialog_ViewBinding(NotificationDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationDialog_ViewBinding(final NotificationDialog target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dialog_yes, "method 'onViewClicked'");
    dialogYesView = view;
    // A DebouncingOnClickListener drops a tap that comes right after the previous one, so a quick
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;

    // The listener is detached through the saved view, because the activity holds no field for the
    // button.
    dialogYesView.setOnClickListener(null);
    dialogYesView = null;
  }
}
