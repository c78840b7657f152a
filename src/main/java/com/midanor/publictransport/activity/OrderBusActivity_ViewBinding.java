/*
 * Assigns the back arrow, header title and order button of the bus order screen from its layout,
 * and sets them to null on unbind.
 */
package com.midanor.publictransport.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midanor.publictransport.R;

public class OrderBusActivity_ViewBinding implements Unbinder {
  private OrderBusActivity target;

  @UiThread
  public OrderBusActivity_ViewBinding(OrderBusActivity target) {
    // The decor view holds content only once the layout is set, so binding must come after that.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderBusActivity_ViewBinding(OrderBusActivity target, View source) {
    this.target = target;

    // A missing id or a wrong view class makes ButterKnife throw, naming the field given in this
    // string.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_headerTitle, "field 'mTvHeaderTitle'", TextView.class);
    target.mBtnStartOrderBus = Utils.findRequiredViewAsType(source, R.id.btn_start_order_bus, "field 'mBtnStartOrderBus'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderBusActivity target = this.target;
    // Unbinding a second time throws here, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvHeaderTitle = null;
    target.mBtnStartOrderBus = null;
  }
}
