/*
 * Binds UpdateActivity's view fields in the ButterKnife style: the constructor finds each view by
 * id under a source view and assigns it to the activity, and unbind clears them again. Each lookup
 * fails if the view is missing or of the wrong type.
 */
package com.midanor.publictransport.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midanor.publictransport.R;

public class UpdateActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, so a second unbind can be detected.
   */
  private UpdateActivity target;

  @UiThread
  public UpdateActivity_ViewBinding(UpdateActivity target) {
    // With no source given, views are looked up under the window's decor view, so the layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateActivity_ViewBinding(UpdateActivity target, View source) {
    this.target = target;

    // The quoted description names the field in the error raised when the id is absent or the view
    // has another type.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvHeaderRight = Utils.findRequiredViewAsType(source, R.id.tv_headerRight, "field 'mTvHeaderRight'", TextView.class);
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
    target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_headerTitle, "field 'mTvHeaderTitle'", TextView.class);
    target.mTvOldversion = Utils.findRequiredViewAsType(source, R.id.tv_oldversion, "field 'mTvOldversion'", TextView.class);
    target.mTvNewversion = Utils.findRequiredViewAsType(source, R.id.tv_newversion, "field 'mTvNewversion'", TextView.class);
    target.mBtnDownload = Utils.findRequiredViewAsType(source, R.id.btn_download, "field 'mBtnDownload'", Button.class);
    target.mLlBefore = Utils.findRequiredViewAsType(source, R.id.ll_before, "field 'mLlBefore'", LinearLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'mTvProgress'", TextView.class);
    target.mLlUpdating = Utils.findRequiredViewAsType(source, R.id.ll_updating, "field 'mLlUpdating'", LinearLayout.class);
    target.mTvBestNewVersion = Utils.findRequiredViewAsType(source, R.id.tv_bestNewVersion, "field 'mTvBestNewVersion'", TextView.class);
    target.mBtnInstall = Utils.findRequiredViewAsType(source, R.id.btn_install, "field 'mBtnInstall'", Button.class);
    target.mLlAfter = Utils.findRequiredViewAsType(source, R.id.ll_after, "field 'mLlAfter'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateActivity target = this.target;
    // Unbinding twice throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the instance no longer refers to the activity.
    this.target = null;

    target.mIvBack = null;
    target.mTvHeaderRight = null;
    target.mIvRight = null;
    target.mTvHeaderTitle = null;
    target.mTvOldversion = null;
    target.mTvNewversion = null;
    target.mBtnDownload = null;
    target.mLlBefore = null;
    target.mProgressBar = null;
    target.mTvProgress = null;
    target.mLlUpdating = null;
    target.mTvBestNewVersion = null;
    target.mBtnInstall = null;
    target.mLlAfter = null;
  }
}
