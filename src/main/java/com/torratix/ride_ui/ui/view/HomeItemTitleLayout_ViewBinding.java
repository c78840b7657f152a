/*
 * Finds the layout's two child views by id inside source and stores them in its fields, failing if
 * either one is missing. unbind sets those fields back to null and can run only once.
 */
package com.torratix.ride_ui.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torratix.ride_ui.R;

public class HomeItemTitleLayout_ViewBinding implements Unbinder {
  private HomeItemTitleLayout target;

  @UiThread
  public HomeItemTitleLayout_ViewBinding(HomeItemTitleLayout target) {
    // The single-argument form uses the layout itself as the view tree to search.
    this(target, target);
  }

  @UiThread
  public HomeItemTitleLayout_ViewBinding(HomeItemTitleLayout target, View source) {
    this.target = target;

    target.leftView = Utils.findRequiredView(source, R.id.tip_view, "field 'leftView'");
    target.textView = Utils.findRequiredViewAsType(source, R.id.tip_text, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeItemTitleLayout target = this.target;
    // A second call throws because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftView = null;
    target.textView = null;
  }
}
