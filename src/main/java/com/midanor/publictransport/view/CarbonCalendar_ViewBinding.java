/*
 * Binds a CarbonCalendar's annotated views and click handlers through ButterKnife. The constructor
 * looks up the date title and the grid and stores them in the target's fields, and gives both
 * arrow buttons debounced listeners that call onViewClicked. unbind clears those fields and
 * listeners, and it may run only once.
 */
package com.midanor.publictransport.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.midanor.publictransport.R;

/**
 * Provides unbinding from instances of {@link CarbonCalendar}
 */
public class CarbonCalendar_ViewBinding implements Unbinder {
    private CarbonCalendar target;
    private View ivLeftView;
    private View ivRightView;

    @UiThread
    public CarbonCalendar_ViewBinding(CarbonCalendar target) {
        // Searches the calendar's own view tree for the bound ids.
        this(target, target);
    }

    @UiThread
    public CarbonCalendar_ViewBinding(final CarbonCalendar target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type, naming
        // the field in the message.
        target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
        target.mRecyCalendar = Utils.findRequiredViewAsType(source, R.id.recy_calendar, "field 'mRecyCalendar'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_left, "method 'onViewClicked'");
        ivLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_right, "method 'onViewClicked'");
        ivRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CarbonCalendar target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvDate = null;
        target.mRecyCalendar = null;

        // The arrow views are kept in fields so that their listeners can be removed here.
        ivLeftView.setOnClickListener(null);
        ivLeftView = null;
        ivRightView.setOnClickListener(null);
        ivRightView = null;
    }
}
