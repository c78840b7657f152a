/*
 * Links SystemSettingActivity's @BindView fields and its @OnClick method to the views in a layout
 * for ButterKnife. The constructor looks up each view by id, assigns it to its field, and gives
 * six views a debouncing listener that forwards to onViewClicked. It keeps those six views so
 * unbind can later remove their listeners. unbind can run only once: it clears target first, and a
 * second call finds it null and throws.
 */
package com.torratix.user.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torratix.user.R;
import com.torratix.user.ui.view.PersonalEntryView;

public class SystemSettingActivity_ViewBinding implements Unbinder {

  private SystemSettingActivity target;
  private View    loginPasswordView;
  private View    alipayView;
  private View    remindTypeView;
  private View    refreshTimeView;
  private View    logoutView;
  private View    backView;

  @UiThread
  public SystemSettingActivity_ViewBinding(SystemSettingActivity target) {
    // Uses the activity window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SystemSettingActivity_ViewBinding(final SystemSettingActivity target, View source) {
    this.target = target;

    // findRequiredView throws when the id is not in the layout, and the quoted field name goes
    // into that error message.
    target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_headerTitle, "field 'mTvHeaderTitle'", TextView.class);
    target.mViewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'mViewDivider'");
    View view = Utils.findRequiredView(source, R.id.pev_login_password, "field 'mPevLoginPassword' and method 'onViewClicked'");
    target.mPevLoginPassword = Utils.castView(view, R.id.pev_login_password, "field 'mPevLoginPassword'", PersonalEntryView.class);
    loginPasswordView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks on any bound view until the
    // current click has been handled, so a fast double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pev_alipay, "field 'mPevAlipay' and method 'onViewClicked'");
    target.mPevAlipay = Utils.castView(view, R.id.pev_alipay, "field 'mPevAlipay'", PersonalEntryView.class);
    alipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pev_remindType, "field 'mPevRemindType' and method 'onViewClicked'");
    target.mPevRemindType = Utils.castView(view, R.id.pev_remindType, "field 'mPevRemindType'", PersonalEntryView.class);
    remindTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pev_refreshTime, "field 'mPevRefreshTime' and method 'onViewClicked'");
    target.mPevRefreshTime = Utils.castView(view, R.id.pev_refreshTime, "field 'mPevRefreshTime'", PersonalEntryView.class);
    refreshTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logout, "field 'mTvLogout' and method 'onViewClicked'");
    target.mTvLogout = Utils.castView(view, R.id.tv_logout, "field 'mTvLogout'", TextView.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back button has no field; only its click listener is set.
    view = Utils.findRequiredView(source, R.id.ifv_back, "method 'onViewClicked'");
    backView = view;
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
    SystemSettingActivity target = this.target;
    // A second unbind fails here because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvHeaderTitle = null;
    target.mViewDivider = null;
    target.mPevLoginPassword = null;
    target.mPevAlipay = null;
    target.mPevRemindType = null;
    target.mPevRefreshTime = null;
    target.mTvLogout = null;

    // Removing the listeners keeps the views from holding a reference to the activity through the
    // forwarding listeners.
    loginPasswordView.setOnClickListener(null);
    loginPasswordView = null;
    alipayView.setOnClickListener(null);
    alipayView = null;
    remindTypeView.setOnClickListener(null);
    remindTypeView = null;
    refreshTimeView.setOnClickListener(null);
    refreshTimeView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
