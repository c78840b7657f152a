package com.yq.wheelview.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the wheelview library's WheelRecyclerView (not served here): a vertical wheel of
 * text rows, five rows high, whose middle row is the selected one. Scrolling snaps a row to the
 * middle and selects it; a tap on a row selects it and brings it to the middle. Setting data
 * selects the first row.
 */
public class WheelRecyclerView extends RecyclerView {

    private static final int VISIBLE_ROWS = 5;
    private static final int PAD = VISIBLE_ROWS / 2;

    private final List<String> data = new ArrayList<>();
    private final LinearLayoutManager layoutManager;
    private final int rowHeight;
    private int selectIndex;

    public WheelRecyclerView(Context context) {
        this(context, null);
    }

    public WheelRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                context.getResources().getDisplayMetrics());
        layoutManager = new LinearLayoutManager(context);
        setLayoutManager(layoutManager);
        setAdapter(new WheelAdapter());
        new LinearSnapHelper().attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    View middle = findChildViewUnder(getWidth() / 2f, getHeight() / 2f);
                    if (middle != null) {
                        select(getChildAdapterPosition(middle) - PAD);
                    }
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec,
                MeasureSpec.getMode(heightSpec) == MeasureSpec.EXACTLY ? heightSpec
                        : MeasureSpec.makeMeasureSpec(rowHeight * VISIBLE_ROWS, MeasureSpec.EXACTLY));
    }

    public void setData(List<String> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        selectIndex = 0;
        getAdapter().notifyDataSetChanged();
        layoutManager.scrollToPositionWithOffset(0, 0);
    }

    /**
     * The index of the selected row in the data, or -1 when there is none.
     */
    public int getSelectIndex() {
        return data.isEmpty() ? -1 : selectIndex;
    }

    private void select(int index) {
        if (index < 0 || index >= data.size() || index == selectIndex) {
            return;
        }
        selectIndex = index;
        getAdapter().notifyDataSetChanged();
    }

    private class WheelAdapter extends Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            row.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
            row.setGravity(Gravity.CENTER);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            return new ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            TextView row = (TextView) holder.itemView;
            final int index = position - PAD;
            boolean item = index >= 0 && index < data.size();
            row.setText(item ? data.get(index) : "");
            row.setTextColor(index == selectIndex ? Color.BLACK : Color.LTGRAY);
            row.setOnClickListener(!item ? null : new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                    layoutManager.scrollToPositionWithOffset(index, 0);
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size() + 2 * PAD;
        }
    }
}
