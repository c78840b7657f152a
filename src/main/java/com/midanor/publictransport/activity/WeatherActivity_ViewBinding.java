/*
 * Binds WeatherActivity's five views by id and wires the back arrow to onViewClicked through a
 * DebouncingOnClickListener, which drops repeated clicks that come too close together. The clicked
 * view is kept in clickView so that unbind can remove its listener after nulling the fields, and a
 * second unbind throws because target is already null.
 */
package com.midanor.publictransport.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midanor.publictransport.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class WeatherActivity_ViewBinding implements Unbinder {
  private WeatherActivity target;

  private View clickView;

  @UiThread
  public WeatherActivity_ViewBinding(WeatherActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WeatherActivity_ViewBinding(final WeatherActivity target, View source) {
    this.target = target;

    View clickView;
    // The back view is found once and used both as the mIvBack field and as the click source;
    // castView throws if it is not an ImageView.
    clickView = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(clickView, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    this.clickView = clickView;
      clickView.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) {
            // Routes the debounced click to the activity method that finishes the screen.
            target.onViewClicked();
          }
      });
    target.mIvCartoonBus = Utils.findRequiredViewAsType(source, R.id.iv_cartoonbus, "field 'mIvCartoonBus'", ImageView.class);
    target.mRecy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'mRecy'", RecyclerView.class);
    target.mPtrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'mPtrFrame'", PtrClassicFrameLayout.class);
    target.mRlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'mRlRoot'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeatherActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mIvCartoonBus = null;
    target.mRecy = null;
    target.mPtrFrame = null;
    target.mRlRoot = null;

    // Removing the listener drops its reference to the activity, which it holds through the final
    // target parameter.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
