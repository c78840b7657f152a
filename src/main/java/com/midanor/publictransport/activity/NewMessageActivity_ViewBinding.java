/*
 * Wires the eighteen view fields of the message-centre activity from its layout and releases them
 * on unbind. Each of the four rows supplies a dot image, a time text, a title text and a clickable
 * container, alongside the back button and the header title.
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

public class NewMessageActivity_ViewBinding implements Unbinder {
  private NewMessageActivity target;

  @UiThread
  public NewMessageActivity_ViewBinding(NewMessageActivity target) {
    // The one-argument form searches the window's decor view, so the layout must be inflated
    // before construction.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewMessageActivity_ViewBinding(NewMessageActivity target, View source) {
    // Target is stored first so that unbind can later find and clear the same activity.
    this.target = target;

    // Each lookup throws with the quoted field name if its id is absent from the layout or the
    // view has another class. A failure part-way leaves the earlier fields already assigned.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_headerTitle, "field 'mTvHeaderTitle'", TextView.class);
    // These are the dot, time and title views for the user row. The blocks that follow repeat the
    // same pattern for the activity, line and system rows.
    target.mIvUserPoint = Utils.findRequiredViewAsType(source, R.id.iv_user_point, "field 'mIvUserPoint'", ImageView.class);
    target.mTvUserTime = Utils.findRequiredViewAsType(source, R.id.tv_user_time, "field 'mTvUserTime'", TextView.class);
    target.mTvUserInfo = Utils.findRequiredViewAsType(source, R.id.tv_user_info, "field 'mTvUserInfo'", TextView.class);
    // The four row containers are the views the activity registers click listeners on.
    target.mRlUser = Utils.findRequiredViewAsType(source, R.id.rl_user, "field 'mRlUser'", RelativeLayout.class);
    target.mIvActivityPoint = Utils.findRequiredViewAsType(source, R.id.iv_activity_point, "field 'mIvActivityPoint'", ImageView.class);
    target.mTvActivityTime = Utils.findRequiredViewAsType(source, R.id.tv_activity_time, "field 'mTvActivityTime'", TextView.class);
    target.mTvActivityInfo = Utils.findRequiredViewAsType(source, R.id.tv_activity_info, "field 'mTvActivityInfo'", TextView.class);
    target.mRlActivity = Utils.findRequiredViewAsType(source, R.id.rl_activity, "field 'mRlActivity'", RelativeLayout.class);
    target.mIvLinePoint = Utils.findRequiredViewAsType(source, R.id.iv_line_point, "field 'mIvLinePoint'", ImageView.class);
    target.mTvLineTime = Utils.findRequiredViewAsType(source, R.id.tv_line_time, "field 'mTvLineTime'", TextView.class);
    target.mTvLineInfo = Utils.findRequiredViewAsType(source, R.id.tv_line_info, "field 'mTvLineInfo'", TextView.class);
    target.mRlLine = Utils.findRequiredViewAsType(source, R.id.rl_line, "field 'mRlLine'", RelativeLayout.class);
    target.mIvSystemPoint = Utils.findRequiredViewAsType(source, R.id.iv_system_point, "field 'mIvSystemPoint'", ImageView.class);
    target.mTvSystemTime = Utils.findRequiredViewAsType(source, R.id.tv_system_time, "field 'mTvSystemTime'", TextView.class);
    target.mTvSystemInfo = Utils.findRequiredViewAsType(source, R.id.tv_system_info, "field 'mTvSystemInfo'", TextView.class);
    target.mRlSystem = Utils.findRequiredViewAsType(source, R.id.rl_system, "field 'mRlSystem'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewMessageActivity target = this.target;
    // A second call to unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All eighteen fields go back to null, so any activity code that touches them after unbind
    // would get null views.
    target.mIvBack = null;
    target.mTvHeaderTitle = null;
    target.mIvUserPoint = null;
    target.mTvUserTime = null;
    target.mTvUserInfo = null;
    target.mRlUser = null;
    target.mIvActivityPoint = null;
    target.mTvActivityTime = null;
    target.mTvActivityInfo = null;
    target.mRlActivity = null;
    target.mIvLinePoint = null;
    target.mTvLineTime = null;
    target.mTvLineInfo = null;
    target.mRlLine = null;
    target.mIvSystemPoint = null;
    target.mTvSystemTime = null;
    target.mTvSystemInfo = null;
    target.mRlSystem = null;
  }
}
