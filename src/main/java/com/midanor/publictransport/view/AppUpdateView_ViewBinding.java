/*
 * Butter Knife binding for AppUpdateView. The constructor finds the required views in the source,
 * assigns the target's fields, and routes clicks on the close layout and the update button to
 * onViewClicked through debouncing listeners. unbind reverses all of this and may be called only
 * once.
 */
package com.midanor.publictransport.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midanor.publictransport.R;

public class AppUpdateView_ViewBinding implements Unbinder {
  private AppUpdateView target;

  private View llCloseView;

  private View btnUpdateView;

  @UiThread
  public AppUpdateView_ViewBinding(AppUpdateView target) {
    // With one argument, the target view itself is searched for the child ids.
    this(target, target);
  }

  @UiThread
  public AppUpdateView_ViewBinding(final AppUpdateView target, View source) {
    this.target = target;

    View view;
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
    target.mTvImport = Utils.findRequiredViewAsType(source, R.id.tv_import, "field 'mTvImport'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    // ll_close is both a field and a click source, so it is looked up once and then cast to
    // LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_close, "field 'mLlClose' and method 'onViewClicked'");
    target.mLlClose = Utils.castView(view, R.id.ll_close, "field 'mLlClose'", LinearLayout.class);
    llCloseView = view;
    // The debouncing listener ignores a repeated tap that arrives before the previous click has
    // been handled, so a quick double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_update, "method 'onViewClicked'");
    btnUpdateView = view;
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
    AppUpdateView target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvVersion = null;
    target.mTvImport = null;
    target.mTvContent = null;
    target.mLlClose = null;

    llCloseView.setOnClickListener(null);
    llCloseView = null;
    btnUpdateView.setOnClickListener(null);
    btnUpdateView = null;
  }
}
