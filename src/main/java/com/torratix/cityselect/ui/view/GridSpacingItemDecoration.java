/*
 * Adds gaps between cells of a three-column grid. Each cell gets a left gap unless it starts a
 * row, and a top gap unless it is in the first row; right and bottom stay zero.
 */
package com.torratix.cityselect.ui.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torratix.dtcommon.utils.AppUtils;
import com.torratix.dtcommon.utils.LogUtils;

/**
 * 矩形之间的间距
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int childLayoutPosition = parent.getChildLayoutPosition(view);
        LogUtils.log("FeedbackTypeGridItemDecoration", "childLayoutPosition:" + childLayoutPosition);
        // Position 4 gives 4 % 3 = 1 and lies past the first three, so it gets 11 dp left and 11
        // dp top. Position 3 gets 0 left and 11 dp top. Both values are converted from dp to
        // pixels.
        outRect.set(AppUtils.dp2px(childLayoutPosition % 3 == 0 ? 0.0F : 11.0F), AppUtils.dp2px(childLayoutPosition == 0 || childLayoutPosition == 1 || childLayoutPosition == 2 ? 0.0F : 11.0F), 0, 0);
    }

}
