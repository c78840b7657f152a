/*
 * Binds the back icon and the header title of the carbon exchange screen to the activity's fields
 * by resource ID, and nulls them on unbind. Binding against the decor view needs the activity's
 * layout to be set already, and unbind works only once.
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

public class CarbonExchangeActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind, which makes a later unbind throw.
   */
  private CarbonExchangeActivity target;

  @UiThread
  public CarbonExchangeActivity_ViewBinding(CarbonExchangeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarbonExchangeActivity_ViewBinding(CarbonExchangeActivity target, View source) {
    this.target = target;

    // Throws, quoting the field description, if the ID is missing from the view tree or is not the
    // given class.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_headerTitle, "field 'mTvHeaderTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarbonExchangeActivity target = this.target;
    // A second unbind finds a null target and throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views; the activity must not touch them after this.
    target.mIvBack = null;
    target.mTvHeaderTitle = null;
  }
}
