/*
 * Splits a flat list of home module entries into fixed-size pages for a ViewPager, each page a
 * RecyclerView grid driven by its own HomeModuleAdapter. All page views are built once in the
 * constructor and kept in a list. instantiateItem and destroyItem only attach and detach those
 * same views, so a page keeps its state while scrolled away.
 */
package com.torratix.ride_ui.home;

import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.torratix.dtcommon.utils.AppUtils;
import com.torratix.ride.ride_service.bean.HomeModuleMultipleItem;

import java.util.ArrayList;
import java.util.List;

public class GridPagerAdapter extends PagerAdapter {


    private ArrayList<View> pages = new ArrayList<>();


    public GridPagerAdapter(List<HomeModuleMultipleItem> data) {

        if (data != null) {

            pages.clear();
            // Steps by PAGE_SIZE, so 10 entries give pages starting at 0, 4 and 8, holding 4, 4
            // and 2 entries; null data leaves zero pages.
            for (int i = 0; i < data.size(); i += PAGE_SIZE) {

                RecyclerView recyclerView = new RecyclerView(AppUtils.getContext());
                // PAGE_SIZE also sets the grid's column count.
                recyclerView.setLayoutManager(new GridLayoutManager(AppUtils.getContext(), PAGE_SIZE));

                List<HomeModuleMultipleItem> list = new ArrayList<>();
                // Only indexes below i + PAGE_SIZE are added; the rest of this loop adds nothing.
                for (int j = i; j < data.size(); j++) {
                    if (j < (i + PAGE_SIZE)) {
                        list.add(data.get(j));
                    }
                }

                HomeModuleAdapter adapter = new HomeModuleAdapter(list);
                recyclerView.setAdapter(adapter);
                pages.add(recyclerView);
            }

        }

    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page is returned as its own key from instantiateItem, so identity comparison is
        // enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position));
    }


    /**
     * Sets both the entries per page and the grid columns, so changing it changes both.
     */
    public final static int PAGE_SIZE = 4;
}
