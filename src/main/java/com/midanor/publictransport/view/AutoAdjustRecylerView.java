/*
 * Adds scrollToStop, which centres a stop along the list's own axis using the
 * LinearLayoutManager's orientation. A stop that is laid out is scrolled to smoothly by the
 * distance between its centre and the view's centre. A stop off screen is jumped to with an offset
 * estimated from the first visible child's size.
 */
package com.midanor.publictransport.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * The line's stop strip: it can bring a stop to its middle.
 */
public class AutoAdjustRecylerView extends RecyclerView {

    public AutoAdjustRecylerView(Context context) {
        super(context);
    }

    public AutoAdjustRecylerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoAdjustRecylerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Scrolls so that the stop at position sits in the middle: smoothly when it is on screen,
     * else at once.
     */
    public void scrollToStop(int position) {
        // Returns without scrolling for any other layout manager, for a missing adapter, or for a
        // position outside 0..count-1.
        if (!(getLayoutManager() instanceof LinearLayoutManager) || getAdapter() == null
                || position < 0 || position >= getAdapter().getItemCount()) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
        boolean horizontal = manager.getOrientation() == LinearLayoutManager.HORIZONTAL;
        int size = horizontal ? getWidth() : getHeight();
        View item = manager.findViewByPosition(position);
        if (item != null) {
            int itemCentre = horizontal ? (item.getLeft() + item.getRight()) / 2 : (item.getTop() + item.getBottom()) / 2;
            // For example, width 1000 and an item spanning 700..900 give a centre of 800 and a
            // delta of 300, so scrolling 300 right puts the item's centre at 500.
            int delta = itemCentre - size / 2;
            smoothScrollBy(horizontal ? delta : 0, horizontal ? 0 : delta);
        } else {
            View any = getChildCount() > 0 ? getChildAt(0) : null;
            // The first attached child stands in for every item's size. For example, width 1000
            // and a 200-wide child give an offset of 400, so the item spans 400..600. With no
            // children the offset is size / 2.
            int itemSize = any == null ? 0 : horizontal ? any.getWidth() : any.getHeight();
            manager.scrollToPositionWithOffset(position, (size - itemSize) / 2);
        }
    }
}
