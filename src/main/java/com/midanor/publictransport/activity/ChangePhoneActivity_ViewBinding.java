/*
 * Connects six views of a ChangePhoneActivity, both text fields and both buttons among them, to
 * its fields by id and later clears them. Construction must precede unbind, and unbind works only
 * once. It drops its own target reference first and then nulls each bound field, so later code in
 * the activity sees null views.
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

public class ChangePhoneActivity_ViewBinding implements Unbinder {
    private ChangePhoneActivity target;

    @UiThread
    public ChangePhoneActivity_ViewBinding(ChangePhoneActivity target) {
        // The single-argument form roots the lookup at the window's decor view, so the content
        // view must already be in place.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChangePhoneActivity_ViewBinding(ChangePhoneActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view is not of the
        // expected class. The quoted field text names the field in that error.
        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_headerTitle, "field 'mTvHeaderTitle'", TextView.class);
        target.mEtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'mEtPhoneNumber'", EditText.class);
        target.mEtSecurityCode = Utils.findRequiredViewAsType(source, R.id.et_securityCode, "field 'mEtSecurityCode'", EditText.class);
        target.mBtnGetSecurityCode = Utils.findRequiredViewAsType(source, R.id.btn_getSecurityCode, "field 'mBtnGetSecurityCode'", Button.class);
        target.mBtnTest = Utils.findRequiredViewAsType(source, R.id.btn_test, "field 'mBtnTest'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangePhoneActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvBack = null;
        target.mTvHeaderTitle = null;
        target.mEtPhoneNumber = null;
        target.mEtSecurityCode = null;
        target.mBtnGetSecurityCode = null;
        target.mBtnTest = null;
    }
}
