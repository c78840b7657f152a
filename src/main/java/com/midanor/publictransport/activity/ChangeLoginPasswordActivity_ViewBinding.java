/*
 * Looks up the nine views of the change-password layout, stores them in the activity's
 * package-visible fields and clears them on unbind. The one-argument constructor searches the
 * window's decor view, so the content view must already be set. The two-argument form accepts any
 * root view. unbind nulls target before the fields, so a second call throws instead of clearing
 * again.
 */
package com.midanor.publictransport.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midanor.publictransport.R;
import com.midanor.publictransport.view.PayPwdEditText;
import com.midanor.publictransport.view.PhoneEditText;

public class ChangeLoginPasswordActivity_ViewBinding implements Unbinder {
  private ChangeLoginPasswordActivity target;

  @UiThread
  public ChangeLoginPasswordActivity_ViewBinding(ChangeLoginPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeLoginPasswordActivity_ViewBinding(ChangeLoginPasswordActivity target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing from the tree or the view is of
    // another type. A layout change therefore surfaces here rather than as a later null
    // dereference.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_headerTitle, "field 'mTvHeaderTitle'", TextView.class);
    target.mEtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'mEtPhoneNumber'", PhoneEditText.class);
    target.mBtnGetSecurityCode = Utils.findRequiredViewAsType(source, R.id.btn_getSecurityCode, "field 'mBtnGetSecurityCode'", Button.class);
    target.mCode = Utils.findRequiredViewAsType(source, R.id.code, "field 'mCode'", PayPwdEditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
    target.mEtConfirmPassword = Utils.findRequiredViewAsType(source, R.id.et_confirmPassword, "field 'mEtConfirmPassword'", EditText.class);
    target.mBtnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'mBtnOk'", Button.class);
    target.mRlCode = Utils.findRequiredViewAsType(source, R.id.rl_code, "field 'mRlCode'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ChangeLoginPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the activity's view fields are null, so callbacks that fire later must not use
    // them.
    target.mIvBack = null;
    target.mTvHeaderTitle = null;
    target.mEtPhoneNumber = null;
    target.mBtnGetSecurityCode = null;
    target.mCode = null;
    target.mEtPassword = null;
    target.mEtConfirmPassword = null;
    target.mBtnOk = null;
    target.mRlCode = null;
  }
}
