/*
 * Reserves 1px after every item through getItemOffsets. onDraw then paints a grey line into that
 * gap for each attached child. The orientation argument picks below (1) or right (any other
 * value).
 */
package com.midanor.publictransport.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.midanor.publictransport.R;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A 1px line after each row of a list: below it for a vertical list (orientation 1), right of it
 * for a horizontal one (0).
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Only 1 means vertical, the same value as LinearLayoutManager.VERTICAL; every other number is
     * drawn horizontally.
     */
    private static final int VERTICAL = 1;

    private final int orientation;
    private final Paint paint = new Paint();

    public DividerItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        paint.setColor(ContextCompat.getColor(context, R.color.CE5E5E5));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == VERTICAL) {
            // The 1px bottom inset makes the gap that onDraw paints in, so the line never overlaps
            // the row.
            outRect.set(0, 0, 0, 1);
        } else {
            outRect.set(0, 0, 1, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Every attached child gets a line, the last one included.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == VERTICAL) {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + 1, paint);
            } else {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + 1, child.getBottom(), paint);
            }
        }
    }
}
