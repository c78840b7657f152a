package com.midanor.publictransport.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * ListView that reports the full height of all its rows so an outer scroll view can scroll it.
 */
public class ListViewInnerScrollView extends ListView {
    public ListViewInnerScrollView(Context context) {
        super(context);
    }

    public ListViewInnerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewInnerScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with an unbounded height so every item is laid out when nested in a scroll view
        int  Height = View.MeasureSpec.makeMeasureSpec(536870911,  View.MeasureSpec.AT_MOST);
        // 536870911 equals Integer.MAX_VALUE >> 2, the largest size a MeasureSpec holds. With
        // AT_MOST, ListView sums every row's height.
        super.onMeasure(widthMeasureSpec,  Height);
    }
}
