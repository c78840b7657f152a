/*
 * A map overlay that inflates its tip layout into itself and binds the bike image from that
 * layout. setStopTipBottom later raises that image above the bottom bar and any navigation bar.
 */
package com.torratix.homemap.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torratix.homemap.R;
import com.torratix.homemap.R2;
import com.torratix.ui.DensityUtils;

/**
 * 提示在哪里能找到车
 */
public class SearchTip extends RelativeLayout {

    @BindView(R2.id.iv_bike)
    ImageView ivBike;

    public SearchTip(Context context) {
        this(context, null);
    }

    public SearchTip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so each instance inflates and binds its layout once.
     */
    public SearchTip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindViews(context);
    }

    private void bindViews(Context context) {
        // Passing this as the parent attaches the inflated layout as a child of this view, and
        // binding then finds ivBike inside it.
        View view = View.inflate(context, R.layout.layout_bike_search_tip, this);
        ButterKnife.bind(this, view);
    }

    /**
     * 根据底部栏高度，调整停车的提示
     */
    public void setStopTipBottom(Activity activity) {
        LayoutParams layoutParams = (LayoutParams) ivBike.getLayoutParams();
        int paddingBottom = DensityUtils.dip2px(getContext(), 195f);
        int yinyingPadding = (DensityUtils.hasNavigationBar(activity) ?
                DensityUtils.getNavigationBarHeight(activity) : 0);
        // The margin is 195dp plus the navigation bar height when one exists: at density 2, 195dp
        // is 390px, and with a 96px bar the margin becomes 486px.
        layoutParams.bottomMargin = paddingBottom + yinyingPadding;
        ivBike.setLayoutParams(layoutParams);
    }

}
