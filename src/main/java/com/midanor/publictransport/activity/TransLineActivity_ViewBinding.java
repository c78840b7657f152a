/*
 * Binds TransLineActivity's back button, header title and MapView by id, and clears them on
 * unbind; the one-argument constructor searches the window's decor view.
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

public class TransLineActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which makes a second unbind throw.
   */
  private TransLineActivity target;

  @UiThread
  public TransLineActivity_ViewBinding(TransLineActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransLineActivity_ViewBinding(TransLineActivity target, View source) {
    this.target = target;

    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_headerTitle, "field 'mTvHeaderTitle'", TextView.class);
    // Required like the others: a missing id or a view that is not a MapView throws here.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mMapView'", MapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransLineActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvHeaderTitle = null;
    // After unbind mMapView is null, which onDestroy, onResume and onPause check before
    // forwarding.
    target.mMapView = null;
  }
}
