/*
 * Builds one HomeRouteBlock view per route group at a stop and serves the views as ViewPager
 * pages, adding edge copies so NearbyStopAdapter can loop through them. Views are created once in
 * the constructor and are only attached and detached afterwards.
 */
package com.torratix.ride_ui.home;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.torratix.dtcommon.bean.StopRoutesBean;
import com.torratix.dtcommon.utils.AppUtils;
import com.torratix.ride_ui.ui.view.HomeRouteBlock;

import java.util.ArrayList;
import java.util.List;

public class RouteBlockPagerAdapter extends PagerAdapter {

    private ArrayList<View> blocks = new ArrayList<>();

    public RouteBlockPagerAdapter(int stopType, List<StopRoutesBean> stopRoutesList) {

        if (stopRoutesList != null) {
            // 首尾各补一页，用于循环滑动
            if (stopRoutesList.size() > 1) {
                // Inserts into the caller's own list. [A, B, C] becomes [C, A, B, C]; index 1 is
                // then the original first entry, giving [C, A, B, C, A]. A single route gets no
                // copies.
                stopRoutesList.add(0, stopRoutesList.get(stopRoutesList.size() - 1));
                stopRoutesList.add(stopRoutesList.get(1));
            }
            for (StopRoutesBean stopRoutes : stopRoutesList) {
                HomeRouteBlock block = new HomeRouteBlock(AppUtils.getContext());
                // Every block is bound with the stop type given to the constructor.
                block.bindStopRoutes(stopType, stopRoutes);
                blocks.add(block);
            }
        }
    }

    @Override
    public int getCount() {
        return blocks.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = blocks.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(blocks.get(position));
    }

    /**
     * Equals getCount, including the two edge copies.
     */
    public int getBlockCount() {
        return blocks.size();
    }
}
