package com.midanor.publictransport.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.midanor.publictransport.R;

/**
 * Shows one of its states at a time: the content (the child given in the layout), the error view
 * or the empty view (layouts given by msv_errorView and msv_emptyView).
 */
public class MultiStateView extends FrameLayout {

    public static final int VIEW_STATE_CONTENT = 0;
    public static final int VIEW_STATE_ERROR = 1;
    public static final int VIEW_STATE_EMPTY = 2;

    private View contentView;
    private View errorView;
    private View emptyView;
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

    public void setViewState(int state) {
        if (state != viewState) {
            viewState = state;
            showState();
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
}
