/*
 * Wires GuideView's child views into its fields and routes taps on the experience button to
 * onViewClicked. The one-argument constructor searches the GuideView itself. unbind clears the
 * fields and the click listener, and it may run only once per binding.
 */
package com.torratix.guide.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torratix.main.R;
import com.torratix.ui.indicator.IndicatorView;
import com.torratix.ui.textview.DtShapeTextView;

/**
 * Binds the experience button (and its click), the indicator and the pager to GuideView.
 */
public class GuideView_ViewBinding implements Unbinder {
  private GuideView target;

  /**
   * Kept so that unbind can remove the click listener after the target's field has been cleared.
   */
  private View experienceView;

  @UiThread
  public GuideView_ViewBinding(GuideView target) {
    this(target, target);
  }

  @UiThread
  public GuideView_ViewBinding(final GuideView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.dstv_experience, "field 'dstvExperience' and method 'onViewClicked'");
    target.dstvExperience = Utils.castView(view, R.id.dstv_experience, "field 'dstvExperience'", DtShapeTextView.class);
    experienceView = view;
    // The debouncing listener ignores repeat taps in quick succession, so a double tap calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.indicatorView = Utils.findRequiredViewAsType(source, R.id.indicator_view, "field 'indicatorView'", IndicatorView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dstvExperience = null;
    target.indicatorView = null;
    target.viewpager = null;

    // Removing the listener drops the anonymous class's reference to the target, so the button no
    // longer holds the GuideView.
    experienceView.setOnClickListener(null);
    experienceView = null;
  }
}
