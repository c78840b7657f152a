/*
 * Sets FavouritStationFragmentMvp's three view fields to views looked up by id in a root view, and
 * nulls them in unbind. Access works because the fields are package-private and this class sits in
 * the same package.
 */
package com.midanor.publictransport.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midanor.publictransport.R;
import com.midanor.publictransport.view.MultiStateView;

public class FavouritStationFragmentMvp_ViewBinding implements Unbinder {
  private FavouritStationFragmentMvp target;

  @UiThread
  public FavouritStationFragmentMvp_ViewBinding(FavouritStationFragmentMvp target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view is not of the requested type. The quoted
    // text identifies the field in that failure.
    target.mTvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
    target.mRecyStation = Utils.findRequiredViewAsType(source, R.id.recy_station, "field 'mRecyStation'", RecyclerView.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.stateView, "field 'mStateView'", MultiStateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavouritStationFragmentMvp target = this.target;
    // Calling unbind twice throws, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDelete = null;
    target.mRecyStation = null;
    target.mStateView = null;
  }

}
