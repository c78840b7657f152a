/*
 * Fills HomeHeaderLayout's six @BindView fields by id from a source view and nulls them on unbind.
 * ButterKnife.bind in the header's init uses this class.
 */
package com.torratix.ride_ui.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torratix.dtcommon.ui.view.MarqueeLayout;
import com.torratix.ride_ui.R;
import com.torratix.ui.indicator.IndicatorView;

public class HomeHeaderLayout_ViewBinding implements Unbinder {
  private HomeHeaderLayout target;

  @UiThread
  public HomeHeaderLayout_ViewBinding(HomeHeaderLayout target) {
    // The single-argument form searches the header's own view tree.
    this(target, target);
  }

  @UiThread
  public HomeHeaderLayout_ViewBinding(HomeHeaderLayout target, View source) {
    this.target = target;

    // Each typed lookup throws if the id is missing or the view is of a different class. A layout
    // lacking any of these views therefore fails when the header is constructed.
    target.mMarqueeLayout = Utils.findRequiredViewAsType(source, R.id.marquee_layout, "field 'mMarqueeLayout'", MarqueeLayout.class);
    target.rideAdViewPager = Utils.findRequiredViewAsType(source, R.id.ride_ad_view_pager, "field 'rideAdViewPager'", DtViewPager.class);
    target.rideModeViewPager = Utils.findRequiredViewAsType(source, R.id.ride_item_view_pager, "field 'rideModeViewPager'", ViewPager.class);
    // Bound as a plain View with no class check; the header only changes its visibility.
    target.mMarqueeTopView = Utils.findRequiredView(source, R.id.marquee_top, "field 'mMarqueeTopView'");
    target.rideAdIndicator = Utils.findRequiredViewAsType(source, R.id.ride_ad_indicator, "field 'rideAdIndicator'", IndicatorView.class);
    target.rideItemIndicator = Utils.findRequiredViewAsType(source, R.id.ride_item_indicator, "field 'rideItemIndicator'", IndicatorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeHeaderLayout target = this.target;
    // Unbinding twice throws. Afterwards every bound field is null, so code that checks
    // rideAdViewPager for null, such as autoScrollTask, simply returns.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMarqueeLayout = null;
    target.rideAdViewPager = null;
    target.rideModeViewPager = null;
    target.mMarqueeTopView = null;
    target.rideAdIndicator = null;
    target.rideItemIndicator = null;
  }
}
