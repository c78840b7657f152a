/*
 * Binds the home map fragment's views to its fields and releases them again. The constructor finds
 * each view under the given root by id, casts it to the field's declared type and stores it on the
 * fragment. unbind clears the same seven fields. The calls must come in that order, and unbind may
 * run only once, because the held target is what it checks.
 */
package com.torratix.homemap.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torratix.homemap.R;
import com.torratix.homemap.ui.view.MapViewPager;
import com.torratix.ui.iconfont.IconFontView;
import com.torratix.ui.indicator.IndicatorView;

public class HomeMapFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields this binding fills; unbind sets it to null to mark the binding as
   * cleared.
   */
  private HomeMapFragment target;

  @UiThread
  public HomeMapFragment_ViewBinding(HomeMapFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view has another type, so the
    // layout must hold all seven views.
    target.mIfvLocation = Utils.findRequiredViewAsType(source, R.id.ifv_location, "field 'mIfvLocation'", IconFontView.class);
    target.mIfvChange = Utils.findRequiredViewAsType(source, R.id.ifv_change, "field 'mIfvChange'", IconFontView.class);
    target.mViewPage = Utils.findRequiredViewAsType(source, R.id.viewPage, "field 'mViewPage'", MapViewPager.class);
    target.indicatorView = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicatorView'", IndicatorView.class);
    target.flMap = Utils.findRequiredViewAsType(source, R.id.fl_map, "field 'flMap'", FrameLayout.class);
    target.mBtnZoomIn = Utils.findRequiredViewAsType(source, R.id.btn_zoom_in, "field 'mBtnZoomIn'", Button.class);
    target.mBtnZoomOut = Utils.findRequiredViewAsType(source, R.id.btn_zoom_out, "field 'mBtnZoomOut'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeMapFragment target = this.target;
    // A second unbind finds target already null and fails here rather than clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIfvLocation = null;
    target.mIfvChange = null;
    target.mViewPage = null;
    target.indicatorView = null;
    target.flMap = null;
    target.mBtnZoomIn = null;
    target.mBtnZoomOut = null;
  }
}
