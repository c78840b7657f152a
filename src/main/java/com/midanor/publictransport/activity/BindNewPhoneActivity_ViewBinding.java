/*
 * Binds BindNewPhoneActivity's six views by id into its fields and clears them again on unbind. No
 * click listeners are set here; the activity wires its own in initOnClick. The one-argument
 * constructor looks the views up in the window's decor view.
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

public class BindNewPhoneActivity_ViewBinding implements Unbinder {
  private BindNewPhoneActivity target;

  @UiThread
  public BindNewPhoneActivity_ViewBinding(BindNewPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindNewPhoneActivity_ViewBinding(BindNewPhoneActivity target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field description if the layout has no view with that id,
    // or if the view is not of the expected type.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_headerTitle, "field 'mTvHeaderTitle'", TextView.class);
    target.mEtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'mEtPhoneNumber'", EditText.class);
    target.mEtSecurityCode = Utils.findRequiredViewAsType(source, R.id.et_securityCode, "field 'mEtSecurityCode'", EditText.class);
    target.mBtnGetSecurityCode = Utils.findRequiredViewAsType(source, R.id.btn_getSecurityCode, "field 'mBtnGetSecurityCode'", Button.class);
    target.mBtnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'mBtnOk'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindNewPhoneActivity target = this.target;
    // Clearing target first makes a repeated unbind throw IllegalStateException rather than
    // nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvHeaderTitle = null;
    target.mEtPhoneNumber = null;
    target.mEtSecurityCode = null;
    target.mBtnGetSecurityCode = null;
    target.mBtnOk = null;
  }
}
