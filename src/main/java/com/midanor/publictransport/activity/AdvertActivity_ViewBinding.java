/*
 * Binds AdvertActivity's ad image and skip label, and routes clicks on both to onViewClicked
 * through ButterKnife's DebouncingOnClickListener. The two views are also kept in fields so unbind
 * can remove their listeners. unbind first nulls the held activity, so a second call throws
 * IllegalStateException, then clears both activity fields and both listeners.
 */
package com.midanor.publictransport.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midanor.publictransport.R;

public class AdvertActivity_ViewBinding implements Unbinder {
    private AdvertActivity target;

    private View advertImageView;
    private View skipView;

    @UiThread
    public AdvertActivity_ViewBinding(AdvertActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AdvertActivity_ViewBinding(final AdvertActivity target, View source) {
        this.target = target;

        View view;
        // The view is found first and cast separately because it supplies both the field and the
        // click target; the description appears in the error if the view is missing.
        view = Utils.findRequiredView(source, R.id.iv_advert, "field 'mIvAdvert' and method 'onViewClicked'");
        target.mIvAdvert = Utils.castView(view,R.id.iv_advert,"field 'mIvAdvert'",ImageView.class);
        advertImageView=view;
        // The debouncing listener ignores further clicks until it re-enables itself on the main
        // thread, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_skip, "field 'mTvSkip' and method 'onViewClicked'");
        target.mTvSkip = Utils.castView(view,R.id.tv_skip,"field 'mTvSkip'",TextView.class);
        skipView=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AdvertActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvAdvert = null;
        target.mTvSkip = null;

        // Removing the listeners drops their references to the activity along with the field
        // references.
        advertImageView.setOnClickListener(null);
        advertImageView = null;
        skipView.setOnClickListener(null);
        skipView = null;
    }
}
