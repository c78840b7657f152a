package com.midanor.publictransport.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The gap between the day cells of the calendar grid: the space right of and under each cell.
 */
public class DateGridItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public DateGridItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, space, space);
    }
}
