/*
 * Binds TransferFragment's five view fields by id from the root view given to the constructor, and
 * sets them back to null on unbind. A second unbind fails.
 */
package com.midanor.publictransport.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midanor.publictransport.R;

public class TransferFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, and unbind uses that as its already-cleared test.
   */
  private TransferFragment target;

  @UiThread
  public TransferFragment_ViewBinding(TransferFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view has another type.
    // The quoted text names the field in that error.
    target.mLlTrans = Utils.findRequiredViewAsType(source, R.id.ll_trans, "field 'mLlTrans'", LinearLayout.class);
    target.mTvQuery = Utils.findRequiredViewAsType(source, R.id.tv_query, "field 'mTvQuery'", TextView.class);
    target.mTvMyPosition = Utils.findRequiredViewAsType(source, R.id.tv_myPosition, "field 'mTvMyPosition'", TextView.class);
    target.mTvTerminalPoint = Utils.findRequiredViewAsType(source, R.id.tv_terminalPoint, "field 'mTvTerminalPoint'", TextView.class);
    target.mLvTrans = Utils.findRequiredViewAsType(source, R.id.lv_trans, "field 'mLvTrans'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransferFragment target = this.target;
    // A second unbind throws here instead of clearing nothing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind hits the check above.
    this.target = null;

    // Nulling the fields stops the fragment from holding views after its layout is gone.
    target.mLlTrans = null;
    target.mTvQuery = null;
    target.mTvMyPosition = null;
    target.mTvTerminalPoint = null;
    target.mLvTrans = null;
  }
}
