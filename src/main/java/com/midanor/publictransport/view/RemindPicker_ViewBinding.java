/*
 * Binds RemindPicker's fields to its layout views and routes clicks on the cancel and ok views to
 * onViewClicked; unbind undoes both. The clickable views are also kept in their own fields, so
 * unbind can still detach their listeners after the target's fields are nulled.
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
import com.yq.wheelview.widget.WheelRecyclerView;

public class RemindPicker_ViewBinding implements Unbinder {
  private RemindPicker target;

  private View viewTvCancel;

  private View viewTvOk;

  @UiThread
  public RemindPicker_ViewBinding(RemindPicker target) {
    // The picker itself is the view tree searched for the ids.
    this(target, target);
  }

  @UiThread
  public RemindPicker_ViewBinding(final RemindPicker target, View source) {
    this.target = target;

    View view;
    target.mTvUpStation = Utils.findRequiredViewAsType(source, R.id.tv_up_station, "field 'mTvUpStation'", TextView.class);
    target.mRecy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'mRecy'", WheelRecyclerView.class);
    // For ids that carry both a field and a click method, the view is found once, cast for the
    // field and kept for its listener.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onViewClicked'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    viewTvCancel = view;
    // The debouncing listener ignores clicks that follow the first one until the main thread
    // re-enables it, which keeps a double tap from posting two events.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'mTvOk' and method 'onViewClicked'");
    target.mTvOk = Utils.castView(view, R.id.tv_ok, "field 'mTvOk'", TextView.class);
    viewTvOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RemindPicker target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvUpStation = null;
    target.mRecy = null;
    target.mTvCancel = null;
    target.mTvOk = null;

    // The listeners are removed because the anonymous listeners hold the picker, and leaving them
    // would keep the views referring to it.
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewTvOk.setOnClickListener(null);
    viewTvOk = null;
  }
}
