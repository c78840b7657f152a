package com.midanor.publictransport.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.midanor.publictransport.R;

/**
 * Shows one of a page's states in the same place: 0 the content (the view's child in the layout),
 * 1 error, 2 empty, 3 loading and 4 no location, each from the layout its attribute names
 * (msv_errorView, msv_emptyView, msv_loadingView, msv_locationView). A state without a layout
 * shows nothing.
 */
public class MultiStateView extends FrameLayout {

    private static final int VIEW_STATE_CONTENT = 0;

    private final SparseArray<View> stateViews = new SparseArray<>();
    private final int[] stateLayouts = new int[5];
    private int viewState;

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiStateView);
        stateLayouts[1] = a.getResourceId(R.styleable.MultiStateView_msv_errorView, 0);
        stateLayouts[2] = a.getResourceId(R.styleable.MultiStateView_msv_emptyView, 0);
        stateLayouts[3] = a.getResourceId(R.styleable.MultiStateView_msv_loadingView, 0);
        stateLayouts[4] = a.getResourceId(R.styleable.MultiStateView_msv_locationView, 0);
        viewState = a.getInt(R.styleable.MultiStateView_msv_viewState, VIEW_STATE_CONTENT);
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            stateViews.put(VIEW_STATE_CONTENT, getChildAt(0));
        }
        for (int state = 1; state < stateLayouts.length; state++) {
            if (stateLayouts[state] != 0) {
                View view = LayoutInflater.from(getContext()).inflate(stateLayouts[state], this, false);
                stateViews.put(state, view);
                addView(view);
            }
        }
        showState();
    }

    /**
     * The view of a state; null when the state has none.
     */
    public View getStateView(int state) {
        return stateViews.get(state);
    }

    public int getViewState() {
        return viewState;
    }

    public void setViewState(int state) {
        if (state != viewState) {
            viewState = state;
            showState();
        }
    }

    private void showState() {
        for (int i = 0; i < stateViews.size(); i++) {
            stateViews.valueAt(i).setVisibility(stateViews.keyAt(i) == viewState ? VISIBLE : GONE);
        }
    }
}
