/*
 * Connects the activity's view fields to views found by id, and later clears them again. The
 * one-argument constructor searches the window's decor view; the two-argument one searches any
 * given root. Each lookup is required and typed, so a missing id or a wrong view class fails at
 * bind time, with the quoted field name in the message. unbind drops the target reference first
 * and then nulls each field.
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
import com.midanor.publictransport.view.PersonalEntryView;

public class PersonalInformationActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already cleared.
   */
  private PersonalInformationActivity target;

  @UiThread
  public PersonalInformationActivity_ViewBinding(PersonalInformationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalInformationActivity_ViewBinding(PersonalInformationActivity target, View source) {
    this.target = target;

    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_headerTitle, "field 'mTvHeaderTitle'", TextView.class);
    target.mLlLogout = Utils.findRequiredViewAsType(source, R.id.ll_logout, "field 'mLlLogout'", LinearLayout.class);
    target.mPevPhoto = Utils.findRequiredViewAsType(source, R.id.pev_photo, "field 'mPevPhoto'", PersonalEntryView.class);
    target.mPevNickname = Utils.findRequiredViewAsType(source, R.id.pev_nickname, "field 'mPevNickname'", PersonalEntryView.class);
    target.mPevSex = Utils.findRequiredViewAsType(source, R.id.pev_sex, "field 'mPevSex'", PersonalEntryView.class);
    target.mPevAge = Utils.findRequiredViewAsType(source, R.id.pev_age, "field 'mPevAge'", PersonalEntryView.class);
    target.mPevPhone = Utils.findRequiredViewAsType(source, R.id.pev_phone, "field 'mPevPhone'", PersonalEntryView.class);
    target.mPevLoginPassword = Utils.findRequiredViewAsType(source, R.id.pev_login_password, "field 'mPevLoginPassword'", PersonalEntryView.class);
    target.mPevHome = Utils.findRequiredViewAsType(source, R.id.pev_home, "field 'mPevHome'", PersonalEntryView.class);
    target.mPevWork = Utils.findRequiredViewAsType(source, R.id.pev_work, "field 'mPevWork'", PersonalEntryView.class);
  }

  /**
   * A second call finds target null and throws IllegalStateException. An override must call this
   * method.
   */
  @Override
  @CallSuper
  public void unbind() {
    PersonalInformationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvHeaderTitle = null;
    target.mLlLogout = null;
    target.mPevPhoto = null;
    target.mPevNickname = null;
    target.mPevSex = null;
    target.mPevAge = null;
    target.mPevPhone = null;
    target.mPevLoginPassword = null;
    target.mPevHome = null;
    target.mPevWork = null;
  }
}
