/*
 * Looks up the station detail screen's nine views by id and stores them in its fields, then clears
 * them on unbind. The one-argument constructor searches the activity's window decor view. The
 * two-argument form searches any given root view. unbind can run only once for each binding
 * object.
 */
package com.midanor.publictransport.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midanor.publictransport.R;
import com.midanor.publictransport.view.MultiStateView;

public class StationDetailActivity_ViewBinding implements Unbinder {
  private StationDetailActivity target;

  @UiThread
  public StationDetailActivity_ViewBinding(StationDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StationDetailActivity_ViewBinding(StationDetailActivity target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType finds the view by id and casts it to the given class. The
    // quoted field name goes into the error raised when the view is missing or has the wrong type.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_headerTitle, "field 'mTvHeaderTitle'", TextView.class);
    target.mIvFavourit = Utils.findRequiredViewAsType(source, R.id.iv_favourit, "field 'mIvFavourit'", ImageView.class);
    target.mTvFavourit = Utils.findRequiredViewAsType(source, R.id.tv_favourit, "field 'mTvFavourit'", TextView.class);
    target.mLlFavourit = Utils.findRequiredViewAsType(source, R.id.ll_favourit, "field 'mLlFavourit'", LinearLayout.class);
    target.mLlRefresh = Utils.findRequiredViewAsType(source, R.id.ll_refresh, "field 'mLlRefresh'", LinearLayout.class);
    target.mLlError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'mLlError'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.stateView, "field 'mStateView'", MultiStateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StationDetailActivity target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views, so they are not used after
    // unbinding.
    target.mIvBack = null;
    target.mTvHeaderTitle = null;
    target.mIvFavourit = null;
    target.mTvFavourit = null;
    target.mLlFavourit = null;
    target.mLlRefresh = null;
    target.mLlError = null;
    target.mRecyclerView = null;
    target.mStateView = null;
  }
}
