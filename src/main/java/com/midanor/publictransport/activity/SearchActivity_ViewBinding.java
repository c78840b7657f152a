/*
 * Fills SearchActivity's seven view fields from its layout with ButterKnife and clears them on
 * unbind: the cancel text, the search box, the remove, tip and empty containers, and the two
 * lists. The fields are assigned directly from this class, so they cannot be private in
 * SearchActivity.
 */
package com.midanor.publictransport.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midanor.publictransport.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or the view has another type, so a
    // layout without any of these ids stops binding at that field.
    target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    target.mLlRemove = Utils.findRequiredViewAsType(source, R.id.ll_remove, "field 'mLlRemove'", LinearLayout.class);
    target.mLlSearchTip = Utils.findRequiredViewAsType(source, R.id.ll_search_tip, "field 'mLlSearchTip'", LinearLayout.class);
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    target.mRecyCache = Utils.findRequiredViewAsType(source, R.id.recy_cache, "field 'mRecyCache'", RecyclerView.class);
    target.mRecySearch = Utils.findRequiredViewAsType(source, R.id.recy_search, "field 'mRecySearch'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled before the fields are, so calling unbind a second time hits the check
    // above and throws instead of doing nothing.
    this.target = null;

    target.mTvCancel = null;
    target.mEtSearch = null;
    target.mLlRemove = null;
    target.mLlSearchTip = null;
    target.mLlEmpty = null;
    target.mRecyCache = null;
    target.mRecySearch = null;
  }
}
