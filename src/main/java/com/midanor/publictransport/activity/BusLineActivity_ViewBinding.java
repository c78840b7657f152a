/*
 * Looks up eight views of the bus line screen by resource ID and assigns them to the activity's
 * fields, then nulls those fields on unbind. The one-argument constructor searches the window's
 * decor view, so the activity's layout must already be set or the required lookups fail.
 */
package com.midanor.publictransport.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.midanor.publictransport.R;

public class BusLineActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; null marks the binding as cleared.
   */
  private BusLineActivity target;

  @UiThread
  public BusLineActivity_ViewBinding(BusLineActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BusLineActivity_ViewBinding(BusLineActivity target, View source) {
    this.target = target;

    // Each lookup casts the found view to the given class and throws, quoting the field
    // description, if the ID is absent or the view is of another class.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_headerTitle, "field 'mTvHeaderTitle'", TextView.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mMapView'", MapView.class);
    target.mBtnZoomIn = Utils.findRequiredViewAsType(source, R.id.btn_zoom_in, "field 'mBtnZoomIn'", Button.class);
    target.mBtnZoomOut = Utils.findRequiredViewAsType(source, R.id.btn_zoom_out, "field 'mBtnZoomOut'", Button.class);
    target.mIvLocation = Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'mIvLocation'", ImageView.class);
    target.mBtnBuslineTransfer = Utils.findRequiredViewAsType(source, R.id.btn_busline_transfer, "field 'mBtnBuslineTransfer'", Button.class);
    target.mViewPage = Utils.findRequiredViewAsType(source, R.id.viewPage, "field 'mViewPage'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BusLineActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding may be unbound once
    // only.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views, so none of these fields
    // may be read after unbind.
    target.mIvBack = null;
    target.mTvHeaderTitle = null;
    target.mMapView = null;
    target.mBtnZoomIn = null;
    target.mBtnZoomOut = null;
    target.mIvLocation = null;
    target.mBtnBuslineTransfer = null;
    target.mViewPage = null;
  }
}
