/*
 * Connects GlobalDialog's two text views and two buttons to the views in its layout, and routes
 * both buttons' clicks to onViewClicked through debouncing listeners; unbind undoes all of it. The
 * one-argument constructor searches the activity's decor view, so the content view must already be
 * set. The findRequired and castView calls throw if an id is missing or the view has the wrong
 * type.
 */
package com.midanor.publictransport.mvp.utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midanor.publictransport.R;

public class GlobalDialog_ViewBinding implements Unbinder {
  private GlobalDialog target;

  /**
   * The button views are kept here so that unbind can detach their click listeners.
   */
  private View dialogNoView;

  private View dialogYesView;

  @UiThread
  public GlobalDialog_ViewBinding(GlobalDialog target) {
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
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap does not post two
    // events.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_yes, "field 'mDialogYes' and method 'onViewClicked'");
    target.mDialogYes = Utils.castView(view, R.id.dialog_yes, "field 'mDialogYes'", Button.class);
    dialogYesView = view;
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
    GlobalDialog target = this.target;
    // Calling unbind a second time throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, which marks the binding as released for any
    // later call.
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
