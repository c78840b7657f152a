/*
 * Connects the five annotated view fields of the detail screen to the views in its layout and
 * clears them again on unbind. The one-argument constructor uses the window's decor view as the
 * root to search.
 */
package com.torratix.carbon.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torratix.carbon.R;
import com.torratix.dtcommon.ui.view.MultiStateView;
import com.torratix.ui.iconfont.IconFontView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class CarbonDetailActivity_ViewBinding implements Unbinder {
  private CarbonDetailActivity target;

  @UiThread
  public CarbonDetailActivity_ViewBinding(CarbonDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarbonDetailActivity_ViewBinding(CarbonDetailActivity target, View source) {
    this.target = target;

    // The ButterKnife utility throws if the id is not in the layout or the view is of a different
    // type, so a layout change breaks binding at once.
    target.mIfvBack = Utils.findRequiredViewAsType(source, R.id.ifv_back, "field 'mIfvBack'", IconFontView.class);
    target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_headerTitle, "field 'mTvHeaderTitle'", TextView.class);
    target.mRecyDetail = Utils.findRequiredViewAsType(source, R.id.recy_detail, "field 'mRecyDetail'", RecyclerView.class);
    target.mPtrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'mPtrFrame'", PtrClassicFrameLayout.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.stateView, "field 'mStateView'", MultiStateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarbonDetailActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIfvBack = null;
    target.mTvHeaderTitle = null;
    target.mRecyDetail = null;
    target.mPtrFrame = null;
    target.mStateView = null;
  }
}
