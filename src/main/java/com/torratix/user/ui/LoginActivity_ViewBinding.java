/*
 * Binds LoginActivity's annotated fields to views found under a root view and routes clicks from
 * seven views to onViewClicked. Each click goes through a debouncing listener. The clickable views
 * are kept so that unbind can detach their listeners. unbind then clears the activity's fields and
 * the binding's own references, so a second call throws.
 */
package com.torratix.user.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torratix.dtcommon.ui.view.DTDivider;
import com.torratix.ui.iconfont.IconFontView;
import com.torratix.ui.textview.DtTextView;
import com.torratix.user.R;
import com.torratix.user.ui.view.LoadingView;
import com.torratix.user.ui.view.MultiInputLayout;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already cleared.
   */
  private LoginActivity target;

  /**
   * Clickable views are kept here only so that unbind can remove their listeners later.
   */
  private View viewIfvBack;

  private View viewTvLoginByCode;

  private View viewTvLoginByPwd;

  private View viewLvLogin;

  private View viewTvForgetPwd;

  private View viewTvUserAgree;

  private View viewIvAlipay;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root, so every id is searched in the activity's whole
    // view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // A missing id fails immediately, with the quoted field and method named in the error message.
    view = Utils.findRequiredView(source, R.id.ifv_back, "field 'mIfvBack' and method 'onViewClicked'");
    target.mIfvBack = Utils.castView(view, R.id.ifv_back, "field 'mIfvBack'", IconFontView.class);
    viewIfvBack = view;
    // The debouncing listener drops rapid repeat taps, so one tap does not send two logins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handling are looked up and cast in one step and are not kept as separate
    // references.
    target.mViewDivider = Utils.findRequiredViewAsType(source, R.id.view_divider, "field 'mViewDivider'", DTDivider.class);
    view = Utils.findRequiredView(source, R.id.tv_login_by_code, "field 'mTvLoginByCode' and method 'onViewClicked'");
    target.mTvLoginByCode = Utils.castView(view, R.id.tv_login_by_code, "field 'mTvLoginByCode'", TextView.class);
    viewTvLoginByCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_by_pwd, "field 'mTvLoginByPwd' and method 'onViewClicked'");
    target.mTvLoginByPwd = Utils.castView(view, R.id.tv_login_by_pwd, "field 'mTvLoginByPwd'", TextView.class);
    viewTvLoginByPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mMilPhone = Utils.findRequiredViewAsType(source, R.id.mil_phone, "field 'mMilPhone'", MultiInputLayout.class);
    target.mMilCode = Utils.findRequiredViewAsType(source, R.id.mil_code, "field 'mMilCode'", MultiInputLayout.class);
    target.mMilPwd = Utils.findRequiredViewAsType(source, R.id.mil_pwd, "field 'mMilPwd'", MultiInputLayout.class);
    view = Utils.findRequiredView(source, R.id.lv_login, "field 'mLvLogin' and method 'onViewClicked'");
    target.mLvLogin = Utils.castView(view, R.id.lv_login, "field 'mLvLogin'", LoadingView.class);
    viewLvLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "field 'mTvForgetPwd' and method 'onViewClicked'");
    target.mTvForgetPwd = Utils.castView(view, R.id.tv_forget_pwd, "field 'mTvForgetPwd'", TextView.class);
    viewTvForgetPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_headerTitle, "field 'mTvHeaderTitle'", DtTextView.class);
    // The agreement link and the Alipay button have no field on the activity; they are bound only
    // for their clicks.
    view = Utils.findRequiredView(source, R.id.tv_user_agree, "method 'onViewClicked'");
    viewTvUserAgree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_alipay, "method 'onViewClicked'");
    viewIvAlipay = view;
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
    LoginActivity target = this.target;
    // Calling unbind twice throws instead of failing later on a null reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIfvBack = null;
    target.mViewDivider = null;
    target.mTvLoginByCode = null;
    target.mTvLoginByPwd = null;
    target.mMilPhone = null;
    target.mMilCode = null;
    target.mMilPwd = null;
    target.mLvLogin = null;
    target.mTvForgetPwd = null;
    target.mTvHeaderTitle = null;

    // Listeners are removed so that the views no longer point back to the activity after
    // unbinding.
    viewIfvBack.setOnClickListener(null);
    viewIfvBack = null;
    viewTvLoginByCode.setOnClickListener(null);
    viewTvLoginByCode = null;
    viewTvLoginByPwd.setOnClickListener(null);
    viewTvLoginByPwd = null;
    viewLvLogin.setOnClickListener(null);
    viewLvLogin = null;
    viewTvForgetPwd.setOnClickListener(null);
    viewTvForgetPwd = null;
    viewTvUserAgree.setOnClickListener(null);
    viewTvUserAgree = null;
    viewIvAlipay.setOnClickListener(null);
    viewIvAlipay = null;
  }
}
