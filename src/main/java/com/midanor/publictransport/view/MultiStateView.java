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
 * 4 no location. Each other state is a layout named by an attribute (msv_errorView ...), inflated
 * into this view; a state without a layout shows nothing.
 */
public class MultiStateView extends FrameLayout {

    private final SparseArray<View> stateViews = new SparseArray<>();
    private int viewState;

    public MultiStateView(Context context) {
        this(context, null);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiStateView);
        addStateView(1, a.getResourceId(R.styleable.MultiStateView_msv_errorView, 0));
        addStateView(2, a.getResourceId(R.styleable.MultiStateView_msv_emptyView, 0));
        addStateView(3, a.getResourceId(R.styleable.MultiStateView_msv_loadingView, 0));
        addStateView(4, a.getResourceId(R.styleable.MultiStateView_msv_locationView, 0));
        viewState = a.getInt(R.styleable.MultiStateView_msv_viewState, 0);
        a.recycle();
    }

    private void addStateView(int state, int layoutRes) {
        if (layoutRes != 0) {
            View view = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
            stateViews.put(state, view);
            addView(view);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (stateViews.indexOfValue(child) < 0) {
                stateViews.put(0, child);
                break;
            }
        }
        setViewState(viewState);
    }

    /**
     * The view of a state, or null when the state has none.
     */
    public View getStateView(int state) {
        return stateViews.get(state);
    }

    public int getViewState() {
        return viewState;
    }

    public void setViewState(int state) {
        viewState = state;
        for (int i = 0; i < stateViews.size(); i++) {
            stateViews.valueAt(i).setVisibility(stateViews.keyAt(i) == state ? View.VISIBLE : View.GONE);
        }
    }


    public static final int VIEW_STATE_CONTENT = 0;
    public static final int VIEW_STATE_ERROR = 1;
    public static final int VIEW_STATE_EMPTY = 2;

    private View contentView;
    private View errorView;
    private View emptyView;

    public MultiStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiStateView);
        LayoutInflater inflater = LayoutInflater.from(context);
        int errorLayout = a.getResourceId(R.styleable.MultiStateView_msv_errorView, 0);
        if (errorLayout != 0) {
            errorView = inflater.inflate(errorLayout, this, false);
            addView(errorView);
        }
        int emptyLayout = a.getResourceId(R.styleable.MultiStateView_msv_emptyView, 0);
        if (emptyLayout != 0) {
            emptyView = inflater.inflate(emptyLayout, this, false);
            addView(emptyView);
        }
        viewState = a.getInt(R.styleable.MultiStateView_msv_viewState, VIEW_STATE_CONTENT);
        a.recycle();
    }

    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        if (child != errorView && child != emptyView) {
            contentView = child;
        }
        super.addView(child, index, params);
        showState();
    }

    /**
     * The view of a state, or null when this view has none for it.
     */
    public View getView(int state) {
        switch (state) {
            case VIEW_STATE_CONTENT:
                return contentView;
            case VIEW_STATE_ERROR:
                return errorView;
            case VIEW_STATE_EMPTY:
                return emptyView;
            default:
                return null;
        }
    }

    private void showState() {
        show(contentView, VIEW_STATE_CONTENT);
        show(errorView, VIEW_STATE_ERROR);
        show(emptyView, VIEW_STATE_EMPTY);
    }

    private void show(View view, int state) {
        if (view != null) {
            view.setVisibility(state == viewState ? View.VISIBLE : View.GONE);
        }
    }
    public static final int VIEW_STATE_LOADING = 3;
    public static final int VIEW_STATE_LOCATION_ERROR = 4;
    private final int[] stateLayouts = new int[5];
}
