/*
 * Attaches GlobalDialog's title, message and two buttons from the given root view to the
 * activity's fields. Clicks on both buttons go through debounced listeners to the single
 * onViewClicked method, which tells them apart by id. unbind nulls the four fields and removes
 * both listeners, and it throws IllegalStateException if called a second time.
 */
package com.torratix.app.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torratix.app.R;

public class GlobalDialog_ViewBinding implements Unbinder {

  private GlobalDialog target;

  private View dialogNoView;
  private View dialogYesView;

  @UiThread
  public GlobalDialog_ViewBinding(GlobalDialog target) {
    // Uses the window's decor view as the root, so this needs setContentView to have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GlobalDialog_ViewBinding(final GlobalDialog target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'mTvText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dialog_no, "field 'mDialogNo' and method 'onViewClicked'");
    target.mDialogNo = Utils.castView(view, R.id.dialog_no, "field 'mDialogNo'", Button.class);
    dialogNoView = view;
    // The debounced listener drops a tap that comes right after the previous one, so a fast double
    // tap on either button posts one DialogResultEvent.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_yes, "field 'mDialogYes' and method 'onViewClicked'");
    target.mDialogYes = Utils.castView(view, R.id.dialog_yes, "field 'mDialogYes'", Button.class);
    dialogYesView = view;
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
    GlobalDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvText = null;
    target.mDialogNo = null;
    target.mDialogYes = null;

    dialogNoView.setOnClickListener(null);
    dialogNoView = null;
    dialogYesView.setOnClickListener(null);
    dialogYesView = null;
  }
}
