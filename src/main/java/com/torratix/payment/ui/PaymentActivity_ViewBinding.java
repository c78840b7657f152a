/*
 * Binds PaymentActivity's annotated view fields by looking up each id under a given root view,
 * which is the window's decor view by default, and clears them again in unbind. Every lookup is
 * required, so a layout that lacks one of these ids, or holds a different view type under it,
 * makes construction throw. After unbind the activity's view fields are null, which is why several
 * of its methods null-check them.
 */
package com.torratix.payment.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torratix.payment.R;
import com.torratix.payment.ui.view.ChangeGasStationImageView;
import com.torratix.ui.iconfont.IconFontView;

public class PaymentActivity_ViewBinding implements Unbinder {
  private PaymentActivity target;

  @UiThread
  public PaymentActivity_ViewBinding(PaymentActivity target) {
    // Searches the whole window, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaymentActivity_ViewBinding(PaymentActivity target, View source) {
    this.target = target;

    target.mBackView = Utils.findRequiredViewAsType(source, R.id.ifv_back, "field 'mBackView'", IconFontView.class);
    target.mMoreView = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'mMoreView'", ImageView.class);
    target.mTopImage = Utils.findRequiredViewAsType(source, R.id.top_img, "field 'mTopImage'", ChangeGasStationImageView.class);
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", LinearLayout.class);
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRootLayout'", ConstraintLayout.class);
    target.mAdImageView = Utils.findRequiredViewAsType(source, R.id.ad, "field 'mAdImageView'", ImageView.class);
    target.payBg = Utils.findRequiredView(source, R.id.pay_bg, "field 'payBg'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackView = null;
    target.mMoreView = null;
    target.mTopImage = null;
    target.mContentLayout = null;
    target.mRootLayout = null;
    target.mAdImageView = null;
    target.payBg = null;
  }
}
