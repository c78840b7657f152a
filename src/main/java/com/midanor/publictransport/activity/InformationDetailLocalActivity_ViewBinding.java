/*
 * Binds the back button, header title and three detail text views of
 * InformationDetailLocalActivity by id under a root view, and nulls those fields again in unbind.
 */
package com.midanor.publictransport.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midanor.publictransport.R;

public class InformationDetailLocalActivity_ViewBinding implements Unbinder {
  private InformationDetailLocalActivity activity;

  @UiThread
  public InformationDetailLocalActivity_ViewBinding(InformationDetailLocalActivity activity) {
    // Uses the window's decor view as the root for every lookup, so the content view must already
    // be set.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public InformationDetailLocalActivity_ViewBinding(InformationDetailLocalActivity activity,
      View source) {
    this.activity = activity;
      // A missing id or a wrong view type makes the lookup throw, and the quoted string names the
      // field in the message.
      activity.mIvBack = Utils.findRequiredViewAsType(source,R.id.iv_back,"field 'mIvBack'",ImageView.class);
      activity.mTvHeaderTitle = Utils.findRequiredViewAsType(source,R.id.tv_headerTitle,"field 'mTvHeaderTitle'",TextView.class);
      activity.mTvTitle = Utils.findRequiredViewAsType(source,R.id.tv_title,"field 'mTvTitle'",TextView.class);
      activity.mTvTime = Utils.findRequiredViewAsType(source,R.id.tv_time,"field 'mTvTime'",TextView.class);
      activity.mTvContent = Utils.findRequiredViewAsType(source,R.id.tv_content,"field 'mTvContent'",TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InformationDetailLocalActivity target = activity;
    // A second unbind throws, because the first call already set activity to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

      target.mIvBack = null;
      target.mTvHeaderTitle = null;
      target.mTvTitle = null;
      target.mTvTime = null;
      target.mTvContent = null;
  }
}
