/*
 * Connects three views of the carbon task layout to fields of a CarbonTaskActivity and clears them
 * again on unbind. The one-argument constructor searches the window's decor view, and the
 * two-argument one searches any root it is given. Each lookup throws, naming the field, when the
 * id is absent or the view has another type. unbind may run once; a second call throws.
 */
package com.midanor.publictransport.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midanor.publictransport.R;

public class CarbonTaskActivity_ViewBinding implements Unbinder {

    private CarbonTaskActivity target;

    @UiThread
    public CarbonTaskActivity_ViewBinding(CarbonTaskActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public CarbonTaskActivity_ViewBinding(CarbonTaskActivity target, View source) {
        this.target = target;
        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_headerTitle, "field 'mTvHeaderTitle'", TextView.class);
        target.mRecyTask = Utils.findRequiredViewAsType(source, R.id.recy_task, "field 'mRecyTask'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CarbonTaskActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mIvBack = null;
        target.mTvHeaderTitle = null;
        target.mRecyTask = null;
    }
}
