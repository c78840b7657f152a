/*
 * Fills the activity's annotated view fields by looking up each id in a source view and checking
 * its type, then clears them again in unbind. The constructor that takes only the activity uses
 * the window's decor view as the source. unbind can run once: it nulls the target, and a second
 * call throws.
 */
package com.midanor.publictransport.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midanor.publictransport.R;
import com.midanor.publictransport.view.ScrollEditText;

public class CommitErrorBaseActivity_ViewBinding implements Unbinder {
  private CommitErrorBaseActivity target;

  @UiThread
  public CommitErrorBaseActivity_ViewBinding(CommitErrorBaseActivity target) {
    // Searches the whole window, so every bound id must be present in the inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommitErrorBaseActivity_ViewBinding(CommitErrorBaseActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has another type, and the message
    // names the field.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvHeaderRight = Utils.findRequiredViewAsType(source, R.id.tv_headerRight, "field 'mTvHeaderRight'", TextView.class);
    target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_headerTitle, "field 'mTvHeaderTitle'", TextView.class);
    target.mEtInputSuggest = Utils.findRequiredViewAsType(source, R.id.et_inputSuggest, "field 'mEtInputSuggest'", ScrollEditText.class);
    target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mTvNum'", TextView.class);
    target.mLlImg = Utils.findRequiredViewAsType(source, R.id.ll_img, "field 'mLlImg'", LinearLayout.class);
    target.mLlAdd = Utils.findRequiredViewAsType(source, R.id.ll_add, "field 'mLlAdd'", LinearLayout.class);
    target.mFlContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'mFlContent'", FrameLayout.class);
    target.mEtContact = Utils.findRequiredViewAsType(source, R.id.et_contact, "field 'mEtContact'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommitErrorBaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated unbind fails at the check above.
    this.target = null;

    target.mIvBack = null;
    target.mTvHeaderRight = null;
    target.mTvHeaderTitle = null;
    target.mEtInputSuggest = null;
    target.mTvNum = null;
    target.mLlImg = null;
    target.mLlAdd = null;
    target.mFlContent = null;
    target.mEtContact = null;
  }
}
