/*
 * Binds MapActivity's seven view fields by looking up each id in a root view and casting it to the
 * field's type. The one-argument constructor uses the activity window's decor view as that root.
 * unbind sets the same fields and the stored target to null, and throws IllegalStateException on a
 * second call, so it can succeed at most once per binding.
 */
package com.midanor.publictransport.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.midanor.publictransport.R;
import com.midanor.publictransport.view.MapViewPager;

public class MapActivity_ViewBinding implements Unbinder {
  private MapActivity target;

  @UiThread
  public MapActivity_ViewBinding(MapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapActivity_ViewBinding(MapActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field from this description, when the id is
    // missing or the view has another type.
    target.mLlBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'mLlBack'", LinearLayout.class);
    target.mLlSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'mLlSearch'", LinearLayout.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mMapView'", MapView.class);
    target.mBtnZoomIn = Utils.findRequiredViewAsType(source, R.id.btn_zoom_in, "field 'mBtnZoomIn'", Button.class);
    target.mBtnZoomOut = Utils.findRequiredViewAsType(source, R.id.btn_zoom_out, "field 'mBtnZoomOut'", Button.class);
    target.mIvLocation = Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'mIvLocation'", ImageView.class);
    target.mViewPage = Utils.findRequiredViewAsType(source, R.id.viewPage, "field 'mViewPage'", MapViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so that a repeated call fails the check above.
    this.target = null;

    target.mLlBack = null;
    target.mLlSearch = null;
    target.mMapView = null;
    target.mBtnZoomIn = null;
    target.mBtnZoomOut = null;
    target.mIvLocation = null;
    target.mViewPage = null;
  }
}
