/*
 * Connects each view field of LoginActivity to its view in the layout and clears them again on
 * unbind. A binding holds its target from construction until unbind, and unbind works only once
 * per binding.
 */
package com.midanor.publictransport.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midanor.publictransport.R;
import com.midanor.publictransport.view.PayPwdEditText;
import com.midanor.publictransport.view.PhoneEditText;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is missing or the view has another type, so a
    // layout change breaks binding at once rather than leaving a null field.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvHeaderRight = Utils.findRequiredViewAsType(source, R.id.tv_headerRight, "field 'mTvHeaderRight'", TextView.class);
    target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_headerTitle, "field 'mTvHeaderTitle'", TextView.class);
    target.mEtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'mEtPhoneNumber'", PhoneEditText.class);
    target.mBtnGetSecurityCode = Utils.findRequiredViewAsType(source, R.id.btn_getSecurityCode, "field 'mBtnGetSecurityCode'", Button.class);
    target.mCode = Utils.findRequiredViewAsType(source, R.id.code, "field 'mCode'", PayPwdEditText.class);
    target.mTvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'mTvError'", TextView.class);
    target.mLlUserAgree = Utils.findRequiredViewAsType(source, R.id.ll_user_agree, "field 'mLlUserAgree'", LinearLayout.class);
    target.mRlCode = Utils.findRequiredViewAsType(source, R.id.rl_code, "field 'mRlCode'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads and clears target before the fields are nulled, so a second unbind finds null and
    // throws instead of clearing twice.
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvHeaderRight = null;
    target.mTvHeaderTitle = null;
    target.mEtPhoneNumber = null;
    target.mBtnGetSecurityCode = null;
    target.mCode = null;
    target.mTvError = null;
    target.mLlUserAgree = null;
    target.mRlCode = null;
  }
}
