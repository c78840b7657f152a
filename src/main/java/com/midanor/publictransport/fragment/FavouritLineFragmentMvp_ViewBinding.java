/*
 * Assigns FavouritLineFragmentMvp's three view fields from views found by id under a root view,
 * and clears them again in unbind. It can write those fields because they are package-private and
 * this class is in the same package.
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

public class FavouritLineFragmentMvp_ViewBinding implements Unbinder {
  private FavouritLineFragmentMvp target;

  @UiThread
  public FavouritLineFragmentMvp_ViewBinding(FavouritLineFragmentMvp target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another type. The quoted
    // text names the field in that failure.
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.stateView, "field 'mStateView'", MultiStateView.class);
    target.mTvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
    target.mRecyLine = Utils.findRequiredViewAsType(source, R.id.recy_line, "field 'mRecyLine'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavouritLineFragmentMvp target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStateView = null;
    target.mTvDelete = null;
    target.mRecyLine = null;
  }
}
