/*
 * Binds the back button, header title and five report-category rows of a CommitErrorActivity to
 * its fields by view id, and clears them on unbind. Each lookup fails with an error naming the
 * field if the id is missing or the view has another type. One binding instance serves a single
 * unbind.
 */
package com.midanor.publictransport.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midanor.publictransport.R;

public class CommitErrorActivity_ViewBinding implements Unbinder {
  private CommitErrorActivity target;

  @UiThread
  public CommitErrorActivity_ViewBinding(CommitErrorActivity target) {
    // With no explicit root, the window's decor view is searched, so the layout must already be
    // set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommitErrorActivity_ViewBinding(CommitErrorActivity target, View source) {
    this.target = target;

    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_headerTitle, "field 'mTvHeaderTitle'", TextView.class);
    target.mRlLine = Utils.findRequiredViewAsType(source, R.id.rl_line, "field 'mRlLine'", RelativeLayout.class);
    target.mRlMiss = Utils.findRequiredViewAsType(source, R.id.rl_miss, "field 'mRlMiss'", RelativeLayout.class);
    target.mRlGhost = Utils.findRequiredViewAsType(source, R.id.rl_ghost, "field 'mRlGhost'", RelativeLayout.class);
    target.mRlIncorrect = Utils.findRequiredViewAsType(source, R.id.rl_incorrect, "field 'mRlIncorrect'", RelativeLayout.class);
    target.mRlMetro = Utils.findRequiredViewAsType(source, R.id.rl_metro, "field 'mRlMetro'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommitErrorActivity target = this.target;
    // A repeated unbind throws instead of doing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target reference is dropped before the fields are cleared, so any later unbind reaches
    // the check above.
    this.target = null;

    target.mIvBack = null;
    target.mTvHeaderTitle = null;
    target.mRlLine = null;
    target.mRlMiss = null;
    target.mRlGhost = null;
    target.mRlIncorrect = null;
    target.mRlMetro = null;
  }
}
