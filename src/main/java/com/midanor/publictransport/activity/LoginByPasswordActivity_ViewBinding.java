/*
 * Connects LoginByPasswordActivity's six view fields to their views in the layout, then clears
 * them on unbind. The binding keeps its target only until unbind, and a second unbind throws.
 */
package com.midanor.publictransport.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midanor.publictransport.R;
import com.midanor.publictransport.view.PhoneEditText;

public class LoginByPasswordActivity_ViewBinding implements Unbinder {
  private LoginByPasswordActivity target;

  @UiThread
  public LoginByPasswordActivity_ViewBinding(LoginByPasswordActivity target) {
    // Takes the window's decor view as the lookup root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginByPasswordActivity_ViewBinding(LoginByPasswordActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or has another view type, so a broken layout fails
    // at bind time.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_headerTitle, "field 'mTvHeaderTitle'", TextView.class);
    target.mEtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'mEtPhoneNumber'", PhoneEditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
    target.mTvFindPassword = Utils.findRequiredViewAsType(source, R.id.tv_findPassword, "field 'mTvFindPassword'", TextView.class);
    target.mBtnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'mBtnOk'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clears target before nulling the fields, so repeated unbind calls fail instead of running
    // twice.
    LoginByPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvHeaderTitle = null;
    target.mEtPhoneNumber = null;
    target.mEtPassword = null;
    target.mTvFindPassword = null;
    target.mBtnOk = null;
  }
}
