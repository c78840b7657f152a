/*
 * Binds six views of the TransferLineDetailActivity layout to its fields. The one-argument
 * constructor searches the window's decor view, and the two-argument one searches any given root;
 * unbind sets the same six fields back to null. findRequiredViewAsType throws if an id is absent
 * or its view has another type, so the layout must contain all six ids with matching types.
 */
package com.midanor.publictransport.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midanor.publictransport.R;
import com.midanor.publictransport.view.TransferViewPager;

public class TransferLineDetailActivity_ViewBinding implements Unbinder {
  private TransferLineDetailActivity target;

  @UiThread
  public TransferLineDetailActivity_ViewBinding(TransferLineDetailActivity target) {
    // The decor view holds the whole window content, so ids anywhere in the set layout are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransferLineDetailActivity_ViewBinding(TransferLineDetailActivity target, View source) {
    this.target = target;

    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvHeaderRight = Utils.findRequiredViewAsType(source, R.id.tv_headerRight, "field 'mTvHeaderRight'", TextView.class);
    target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_headerTitle, "field 'mTvHeaderTitle'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", TransferViewPager.class);
    target.mLlIndicator = Utils.findRequiredViewAsType(source, R.id.ll_indicator, "field 'mLlIndicator'", LinearLayout.class);
    target.mLvTransfer = Utils.findRequiredViewAsType(source, R.id.lv_transfer, "field 'mLvTransfer'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransferLineDetailActivity target = this.target;
    // Clearing target first makes a second unbind throw, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvHeaderRight = null;
    target.mTvHeaderTitle = null;
    target.mViewPager = null;
    target.mLlIndicator = null;
    target.mLvTransfer = null;
  }
}
