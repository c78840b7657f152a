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
 * Shows one of its states: 0 the content (its child in the layout), 1 error, 2 empty, 3 loading,
 * 4 no location. Each other state is a layout named by an attribute (msv_errorView ...), or a
 * default one.
 */
public class MultiStateView extends FrameLayout {

    public static final int VIEW_STATE_CONTENT = 0;
    public static final int VIEW_STATE_ERROR = 1;
    public static final int VIEW_STATE_EMPTY = 2;
    public static final int VIEW_STATE_LOADING = 3;
    public static final int VIEW_STATE_LOCATION_ERROR = 4;

    private final SparseArray<View> stateViews = new SparseArray<>();
    private final int[] stateLayouts = new int[5];
    private int viewState;

    public MultiStateView(Context context) {
        this(context, null);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiStateView);
        stateLayouts[VIEW_STATE_ERROR] = a.getResourceId(R.styleable.MultiStateView_msv_errorView, R.layout.layout_state_error);
        stateLayouts[VIEW_STATE_EMPTY] = a.getResourceId(R.styleable.MultiStateView_msv_emptyView, R.layout.layout_state_empty);
        stateLayouts[VIEW_STATE_LOADING] = a.getResourceId(R.styleable.MultiStateView_msv_loadingView, R.layout.layout_state_loading);
        stateLayouts[VIEW_STATE_LOCATION_ERROR] = a.getResourceId(R.styleable.MultiStateView_msv_locationErrorView,
                R.layout.layout_state_location_error);
        viewState = a.getInt(R.styleable.MultiStateView_msv_viewState, VIEW_STATE_CONTENT);
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            stateViews.put(VIEW_STATE_CONTENT, getChildAt(0));
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int state = VIEW_STATE_ERROR; state <= VIEW_STATE_LOCATION_ERROR; state++) {
            View view = inflater.inflate(stateLayouts[state], this, false);
            addView(view);
            stateViews.put(state, view);
        }
        setViewState(viewState);
    }

    /**
     * Shows the view of the state and hides the others.
     */
    public void setViewState(int state) {
        viewState = state;
        for (int i = 0; i < stateViews.size(); i++) {
            stateViews.valueAt(i).setVisibility(stateViews.keyAt(i) == state ? VISIBLE : GONE);
        }
    }

    public int getViewState() {
        return viewState;
    }

    /**
     * The view of a state, or null.
     */
    public View getStateView(int state) {
        return stateViews.get(state);
    }
}
