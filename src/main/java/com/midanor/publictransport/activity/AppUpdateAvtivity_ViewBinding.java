/*
 * Binds AppUpdateAvtivity's views by id and routes clicks on the update button and the close
 * control to the activity's onViewClicked. The one-argument constructor looks the views up in the
 * window's decor view. unbind clears the activity's view fields and detaches both click listeners.
 */
package com.midanor.publictransport.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midanor.publictransport.R;
import com.midanor.publictransport.view.UpdateProgressView;

public class AppUpdateAvtivity_ViewBinding implements Unbinder {
  private AppUpdateAvtivity target;

  /**
   * Kept so unbind can remove the click listener after the activity's own field has been nulled.
   */
  private View btnUpdateView;

  private View closeView;

  @UiThread
  public AppUpdateAvtivity_ViewBinding(AppUpdateAvtivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppUpdateAvtivity_ViewBinding(final AppUpdateAvtivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field description if the layout has no view
    // with this id.
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_update, "field 'mBtnUpdate' and method 'onViewClicked'");
    target.mBtnUpdate = Utils.castView(view, R.id.btn_update, "field 'mBtnUpdate'", Button.class);
    btnUpdateView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap calls onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mUpv = Utils.findRequiredViewAsType(source, R.id.upv, "field 'mUpv'", UpdateProgressView.class);
    target.mLlDowning = Utils.findRequiredViewAsType(source, R.id.ll_downing, "field 'mLlDowning'", LinearLayout.class);
    target.mTvImport = Utils.findRequiredViewAsType(source, R.id.tv_import, "field 'mTvImport'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mLlShowText = Utils.findRequiredViewAsType(source, R.id.ll_showText, "field 'mLlShowText'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_close, "field 'mLlClose' and method 'onViewClicked'");
    target.mLlClose = Utils.castView(view, R.id.ll_close, "field 'mLlClose'", LinearLayout.class);
    closeView = view;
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
    AppUpdateAvtivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes a second unbind call throw instead of running
    // again.
    this.target = null;

    target.mTvVersion = null;
    target.mBtnUpdate = null;
    target.mUpv = null;
    target.mLlDowning = null;
    target.mTvImport = null;
    target.mTvContent = null;
    target.mLlShowText = null;
    target.mLlClose = null;

    // Detaching the listeners drops their references to the activity held by the views.
    btnUpdateView.setOnClickListener(null);
    btnUpdateView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
