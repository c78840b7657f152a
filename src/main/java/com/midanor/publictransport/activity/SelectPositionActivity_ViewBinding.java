/*
 * Attaches the views of SelectPositionActivity's layout to its fields and detaches them again. The
 * constructors look up each required view by id and assign it to the matching field of the target.
 * unbind clears those fields and its own target, so a second unbind fails.
 */
package com.midanor.publictransport.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.midanor.publictransport.R;

public class SelectPositionActivity_ViewBinding implements Unbinder {
  private SelectPositionActivity target;

  @UiThread
  public SelectPositionActivity_ViewBinding(SelectPositionActivity target) {
    // Without an explicit root, the lookup searches the whole window, starting at its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectPositionActivity_ViewBinding(SelectPositionActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is absent or the view has
    // another type, so a mismatched layout fails here.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_headerTitle, "field 'mTvHeaderTitle'", TextView.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mMapView'", MapView.class);
    target.mIvLocation = Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'mIvLocation'", ImageView.class);
    target.mTvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'mTvOk'", TextView.class);
    target.mTvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'mTvPosition'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPositionActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvHeaderTitle = null;
    target.mMapView = null;
    target.mIvLocation = null;
    target.mTvOk = null;
    target.mTvPosition = null;
  }
}
