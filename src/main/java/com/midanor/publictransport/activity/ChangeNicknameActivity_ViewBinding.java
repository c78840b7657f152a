/*
 * Connects five views of a ChangeNicknameActivity to its fields and clears them again. The
 * constructor finds each view by id under the given root and stores it in the matching field.
 * unbind must come after construction and may run only once, because it drops the stored target
 * and nulls every bound field.
 */
package com.midanor.publictransport.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midanor.publictransport.R;

public class ChangeNicknameActivity_ViewBinding implements Unbinder {
    private ChangeNicknameActivity target;

    @UiThread
    public ChangeNicknameActivity_ViewBinding(ChangeNicknameActivity target) {
        // With no explicit root, views are looked up from the activity window's decor view, so the
        // layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChangeNicknameActivity_ViewBinding(ChangeNicknameActivity target, View source) {
        this.target = target;

        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_headerTitle, "field 'mTvHeaderTitle'", TextView.class);
        target.mEtInputNickName = Utils.findRequiredViewAsType(source, R.id.et_inputNickName, "field 'mEtInputNickName'", EditText.class);
        target.mLlRemove = Utils.findRequiredViewAsType(source, R.id.ll_remove, "field 'mLlRemove'", LinearLayout.class);
        target.mBtnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'mBtnSave'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangeNicknameActivity target = this.target;
        // A second unbind finds the target already null and throws instead of clearing the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvBack = null;
        target.mTvHeaderTitle = null;
        target.mEtInputNickName = null;
        target.mLlRemove = null;
        target.mBtnSave = null;
    }
}
