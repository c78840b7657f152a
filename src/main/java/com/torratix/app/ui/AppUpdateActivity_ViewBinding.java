/*
 * Attaches AppUpdateActivity to its layout: it looks up seven views in the given root and stores
 * each in the matching activity field. It also adds debounced click listeners to the update text
 * and the close icon, and both listeners call onViewClicked. Every lookup is required, so a
 * missing id or a view of the wrong class fails at bind time instead of leaving a null field.
 * unbind clears all seven fields and both listeners, and it can run only once.
 */
package com.torratix.app.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torratix.app.R;
import com.torratix.app.ui.view.UpdateProgressView;
import com.torratix.ui.textview.DtShapeTextView;

public class AppUpdateActivity_ViewBinding implements Unbinder {

  private AppUpdateActivity target;

  /**
   * These keep the clickable views apart from the typed fields, so unbind can still detach their
   * listeners after nulling the activity's fields.
   */
  private View dstvUpdateView;
  private View ivCloseView;

  @UiThread
  public AppUpdateActivity_ViewBinding(AppUpdateActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set on the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppUpdateActivity_ViewBinding(final AppUpdateActivity target, View source) {
    this.target = target;

    View view;
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dstv_update, "field 'mDstvUpdate' and method 'onViewClicked'");
    // The view is fetched once and then cast, because the same instance both fills the field and
    // receives the click listener.
    target.mDstvUpdate = Utils.castView(view, R.id.dstv_update, "field 'mDstvUpdate'", DtShapeTextView.class);
    dstvUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mUpv = Utils.findRequiredViewAsType(source, R.id.upv, "field 'mUpv'", UpdateProgressView.class);
    target.mTvImport = Utils.findRequiredViewAsType(source, R.id.tv_import, "field 'mTvImport'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onViewClicked'");
    target.mIvClose = Utils.castView(view, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvDownloadingTip = Utils.findRequiredViewAsType(source, R.id.tv_downloading_tip, "field 'mTvDownloadingTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppUpdateActivity target = this.target;
    // A null target means unbind already ran; clearing it on the next line makes this check catch
    // any repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvVersion = null;
    target.mDstvUpdate = null;
    target.mUpv = null;
    target.mTvImport = null;
    target.mTvContent = null;
    target.mIvClose = null;
    target.mTvDownloadingTip = null;

    dstvUpdateView.setOnClickListener(null);
    dstvUpdateView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
