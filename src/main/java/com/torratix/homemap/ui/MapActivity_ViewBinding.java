/*
 * Binds MapActivity's header, search and back views to its fields and clears them again. One
 * constructor looks up views under the window's decor view, and the other under any given root.
 * Each lookup needs the view to exist with the expected type. unbind may run once, after which the
 * activity's five bound fields are null.
 */
package com.torratix.homemap.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torratix.dtcommon.ui.view.DtSearchBar;
import com.torratix.homemap.R;
import com.torratix.ui.iconfont.IconFontView;
import com.torratix.ui.textview.DtShapeTextView;

public class MapActivity_ViewBinding implements Unbinder {
  private MapActivity target;

  @UiThread
  public MapActivity_ViewBinding(MapActivity target) {
    // Uses the decor view as the root, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapActivity_ViewBinding(MapActivity target, View source) {
    this.target = target;

    // Throws if the id is absent or the view has another type, so the layout must contain all five
    // views.
    target.mIfvBack = Utils.findRequiredViewAsType(source, R.id.ifv_back, "field 'mIfvBack'", IconFontView.class);
    target.mDtSearchBar = Utils.findRequiredViewAsType(source, R.id.dtSearchBar, "field 'mDtSearchBar'", DtSearchBar.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.layout_map_header, "field 'header'", ConstraintLayout.class);
    target.mDtSearchBarTv = Utils.findRequiredViewAsType(source, R.id.dtSearchBarTv, "field 'mDtSearchBarTv'", DtShapeTextView.class);
    target.mDtSearchBarVg = Utils.findRequiredViewAsType(source, R.id.layout_dtSearchBar, "field 'mDtSearchBarVg'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapActivity target = this.target;
    // Repeated unbind calls fail here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIfvBack = null;
    target.mDtSearchBar = null;
    target.header = null;
    target.mDtSearchBarTv = null;
    target.mDtSearchBarVg = null;
  }
}
