/*
 * Connects SearchPositionActivity's eight @BindView fields to the views of its layout with
 * ButterKnife, and drops those references on unbind. The two-argument constructor does every
 * lookup against a given root, while the one-argument form passes the window's decor view. Each
 * binding supports at most one unbind.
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

public class SearchPositionActivity_ViewBinding implements Unbinder {
  private SearchPositionActivity target;

  @UiThread
  public SearchPositionActivity_ViewBinding(SearchPositionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchPositionActivity_ViewBinding(SearchPositionActivity target, View source) {
    this.target = target;

    // The field descriptions passed here are used in the error findRequiredViewAsType raises when
    // an id is absent or the view has another type, such as a layout lacking ll_myposiiton.
    target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    target.mLlRemove = Utils.findRequiredViewAsType(source, R.id.ll_remove, "field 'mLlRemove'", LinearLayout.class);
    target.mLlMyposiiton = Utils.findRequiredViewAsType(source, R.id.ll_myposiiton, "field 'mLlMyposiiton'", LinearLayout.class);
    target.mLlMap2position = Utils.findRequiredViewAsType(source, R.id.ll_map2position, "field 'mLlMap2position'", LinearLayout.class);
    target.mRecySearch = Utils.findRequiredViewAsType(source, R.id.recy_search, "field 'mRecySearch'", RecyclerView.class);
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    target.mRecyCache = Utils.findRequiredViewAsType(source, R.id.recy_cache, "field 'mRecyCache'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchPositionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled before the fields, so a second unbind hits the check above and throws.
    this.target = null;

    // Nulling each bound field releases the views even if the activity object itself is still
    // referenced.
    target.mTvCancel = null;
    target.mEtSearch = null;
    target.mLlRemove = null;
    target.mLlMyposiiton = null;
    target.mLlMap2position = null;
    target.mRecySearch = null;
    target.mLlEmpty = null;
    target.mRecyCache = null;
  }
}
