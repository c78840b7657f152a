package com.torratix.ui.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one a page; the dot of the current page is filled, and it moves along while the
 * pages are being swiped.
 */
public class IndicatorView extends View {

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    private int count;
    private int index;
    private float offset;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 4 * density;
        gap = 12 * density;
        dotPaint.setColor(0x80FFFFFF);
        currentPaint.setColor(Color.WHITE);
    }

    public void setCount(int count) {
        this.count = count;
        index = Math.min(index, Math.max(count - 1, 0));
        offset = 0;
        invalidate();
    }

    public void setIndex(int index) {
        this.index = index;
        offset = 0;
        invalidate();
    }

    /**
     * While swiping: position is the page on the left, positionOffset how far (0 to 1) the next
     * one has come in.
     */
    public void setProgress(int position, float positionOffset, int positionOffsetPixels) {
        index = position;
        offset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count == 0) {
            return;
        }
        float width = (count - 1) * gap;
        float startX = (getWidth() - width) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * gap, y, radius, dotPaint);
        }
        canvas.drawCircle(startX + (index + offset) * gap, y, radius, currentPaint);
    }
}
