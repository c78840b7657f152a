/*
 * Binds the five annotated view fields of InformationActivity to views found by id under a root
 * view, and clears those fields again in unbind.
 */
package com.midanor.publictransport.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midanor.publictransport.R;
import com.midanor.publictransport.view.MultiStateView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class InformationActivity_ViewBinding implements Unbinder {
  private InformationActivity activity;

  @UiThread
  public InformationActivity_ViewBinding(InformationActivity activity) {
    // Uses the window's decor view as the root, so the activity's content must already be set when
    // this constructor runs.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public InformationActivity_ViewBinding(InformationActivity activity, View source) {
    this.activity = activity;
      // Each lookup throws if the id is missing under the root or the view is not of the given
      // type; the quoted string names the field in that error.
      activity.mIvBack = Utils.findRequiredViewAsType(source,R.id.iv_back,"field 'mIvBack'",ImageView.class);
      activity.mTvHeaderTitle = Utils.findRequiredViewAsType(source,R.id.tv_headerTitle,"field 'mTvHeaderTitle'",TextView.class);
      activity.mRecyclerView = Utils.findRequiredViewAsType(source,R.id.recyclerView,"field 'mRecyclerView'",RecyclerView.class);
      activity.mPtrFrame = Utils.findRequiredViewAsType(source,R.id.ptr_frame,"field 'mPtrFrame'",PtrClassicFrameLayout.class);
      activity.mStateView = Utils.findRequiredViewAsType(source,R.id.stateView,"field 'mStateView'",MultiStateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InformationActivity target = activity;
    // unbind may run only once; a second call finds activity null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

      target.mIvBack = null;
      target.mTvHeaderTitle = null;
      target.mRecyclerView = null;
      target.mPtrFrame = null;
      target.mStateView = null;
  }
}
