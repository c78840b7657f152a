/*
 * Binds the nine view fields of AddFeedbackActivity to their layout views and clears them again.
 * The one-argument constructor searches the window's decor view, while the two-argument form
 * searches the given view. Each id lookup throws if the view is missing or has the wrong type.
 * unbind first nulls the held activity, so a second call throws IllegalStateException, then sets
 * every bound field back to null. No click listeners are attached here; the activity registers its
 * own.
 */
package com.midanor.publictransport.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midanor.publictransport.R;
import com.midanor.publictransport.view.ScrollEditText;

public class AddFeedbackActivity_ViewBinding implements Unbinder {
    private AddFeedbackActivity target;

    @UiThread
    public AddFeedbackActivity_ViewBinding(AddFeedbackActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddFeedbackActivity_ViewBinding(AddFeedbackActivity target, View source) {
        this.target = target;

        // The description string names the field in the error raised when the id is absent or the
        // view is not an ImageView.
        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        target.mTvHeaderRight = Utils.findRequiredViewAsType(source, R.id.tv_headerRight, "field 'mTvHeaderRight'", TextView.class);
        target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_headerTitle, "field 'mTvHeaderTitle'", TextView.class);
        target.mTvFeedType = Utils.findRequiredViewAsType(source, R.id.tv_feedType, "field 'mTvFeedType'", TextView.class);
        target.mLlSuggestType = Utils.findRequiredViewAsType(source, R.id.ll_suggestType, "field 'mLlSuggestType'", LinearLayout.class);
        target.mEtInputSuggest = Utils.findRequiredViewAsType(source, R.id.et_inputSuggest, "field 'mEtInputSuggest'", ScrollEditText.class);
        target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mTvNum'", TextView.class);
        target.mLlImg = Utils.findRequiredViewAsType(source, R.id.ll_img, "field 'mLlImg'", LinearLayout.class);
        target.mLlAdd = Utils.findRequiredViewAsType(source, R.id.ll_add, "field 'mLlAdd'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddFeedbackActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that any later unbind call trips the guard above.
        this.target = null;

        target.mIvBack = null;
        target.mTvHeaderRight = null;
        target.mTvHeaderTitle = null;
        target.mTvFeedType = null;
        target.mLlSuggestType = null;
        target.mEtInputSuggest = null;
        target.mTvNum = null;
        target.mLlImg = null;
        target.mLlAdd = null;
    }
}
