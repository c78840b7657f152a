/*
 * Shows top banner ads as a looping ViewPager of full-bleed images, one per ad, plus a copy at
 * each end when there are at least two ads. The ads are copied into a separate list, so the
 * caller's list is not changed. Image views are built once, and a tap listener is set each time a
 * page is instantiated.
 */
package com.torratix.ride_ui.home;

import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torratix.dtcommon.manager.EventBusManager;
import com.torratix.dtcommon.utils.AppUtils;
import com.torratix.dtcommon.utils.ImageUtils;
import com.torratix.ride.ride_service.bean.HomeTopAd;
import com.torratix.ride_ui.R;

import java.util.ArrayList;
import java.util.List;

public class TopAdPagerAdapter extends PagerAdapter {

    private ArrayList<View> pageViews = new ArrayList<>();

    private List<HomeTopAd.ItemsBean> ads = new ArrayList<>();

    public TopAdPagerAdapter(List<HomeTopAd.ItemsBean> data) {

        if (data != null) {

            ads.clear();
            ads.addAll(data);

            if (data.size() > 1) {
                // Same wrap as the route pager: three ads A, B, C become C, A, B, C, A, and a
                // single ad gets no copies.
                ads.add(0, ads.get(ads.size() - 1));
                ads.add(ads.get(1));
            }

            for (HomeTopAd.ItemsBean ad : ads) {
                ImageView imageView = new ImageView(AppUtils.getContext());
                // FIT_XY stretches the image to the page size, ignoring its aspect ratio.
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // home_top_ad is passed as the fallback image.
                ImageUtils.loadImage(AppUtils.getContext(), imageView, ad.getImage(), R.drawable.home_top_ad);
                pageViews.add(imageView);
            }
        }
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View page = pageViews.get(position);
        // position indexes ads and pageViews alike, so tapping page 0 opens the last ad's URL,
        // which matches the copy shown on that page.
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ads.size() > position) {
                    String url = ads.get(position).getUrl();
                    // Tapping an ad without a URL does nothing.
                    if (!TextUtils.isEmpty(url)) {
                        EventBusManager.goWeb(ads.get(position).getUrl(), true);
                    }
                }
            }
        });
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pageViews.get(position));
    }

    /**
     * Equals getCount, including the copies.
     */
    public int getPageCount() {
        return pageViews.size();
    }
}
