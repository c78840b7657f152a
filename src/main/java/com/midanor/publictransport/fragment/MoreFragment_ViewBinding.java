/*
 * Binds the ten views of the "more" layout to the fragment's annotated fields and later releases
 * them. The constructor finds each id under the source view and assigns it to the matching field.
 * unbind nulls the same fields exactly once. Each lookup is required: a missing id or a view of
 * the wrong class throws, and the message names the field.
 */
package com.midanor.publictransport.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midanor.publictransport.R;
import com.midanor.publictransport.view.EntryView;

public class MoreFragment_ViewBinding implements Unbinder {
  private MoreFragment target;

  @UiThread
  public MoreFragment_ViewBinding(MoreFragment target, View source) {
    this.target = target;

    // The three framework widgets are bound first. The rest are the project's entry rows, each
    // checked against that class before it is assigned.
    target.mIvUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_userIcon, "field 'mIvUserIcon'", ImageView.class);
    target.mTvLoginAndReg = Utils.findRequiredViewAsType(source, R.id.tv_loginAndReg, "field 'mTvLoginAndReg'", TextView.class);
    target.mTvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'mTvSign'", TextView.class);
    target.mEntryGreenShop = Utils.findRequiredViewAsType(source, R.id.entry_green_shop, "field 'mEntryGreenShop'", EntryView.class);
    target.mEntryShare = Utils.findRequiredViewAsType(source, R.id.entry_share, "field 'mEntryShare'", EntryView.class);
    target.mEntryFeedback = Utils.findRequiredViewAsType(source, R.id.entry_feedback, "field 'mEntryFeedback'", EntryView.class);
    target.mEntrySetting = Utils.findRequiredViewAsType(source, R.id.entry_setting, "field 'mEntrySetting'", EntryView.class);
    target.mEntryAbout = Utils.findRequiredViewAsType(source, R.id.entry_about, "field 'mEntryAbout'", EntryView.class);
    target.mEntryCitySwitch = Utils.findRequiredViewAsType(source, R.id.entry_cityswitch, "field 'mEntryCitySwitch'", EntryView.class);
    target.mEntryJs = Utils.findRequiredViewAsType(source, R.id.entry_js, "field 'mEntryJs'", EntryView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreFragment target = this.target;
    // The stored fragment is nulled before its fields are reset, so a repeated unbind throws
    // instead of clearing them twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvUserIcon = null;
    target.mTvLoginAndReg = null;
    target.mTvSign = null;
    target.mEntryGreenShop = null;
    target.mEntryShare = null;
    target.mEntryFeedback = null;
    target.mEntrySetting = null;
    target.mEntryAbout = null;
    target.mEntryCitySwitch = null;
    target.mEntryJs = null;
  }
}
