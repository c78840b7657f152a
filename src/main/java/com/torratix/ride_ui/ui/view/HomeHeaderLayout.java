/*
 * List header for the home screen with three parts: a looping, auto-scrolling top-ad pager with
 * its indicator, a paged grid of module shortcuts that starts with two built-in entries, and a
 * notice marquee. Data arrives through setTopAd, setModules and setHomeNotice, and marquee taps go
 * back through the PageCallback set with setHomeListener. Auto-scroll is a delayed Runnable posted
 * on LayoutHandler; it starts on attach and stops on detach. AdPageListener re-posts it whenever
 * the pager goes idle and cancels it while the user drags, so each animated advance that settles
 * queues the next one.
 */
package com.torratix.ride_ui.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torratix.dtcommon.bean.HomeNoticeInfo;
import com.torratix.dtcommon.ui.view.MarqueeLayout;
import com.torratix.dtcommon.utils.AppUtils;
import com.torratix.ride.ride_service.bean.HomeModule;
import com.torratix.ride.ride_service.bean.HomeModuleMultipleItem;
import com.torratix.ride.ride_service.bean.HomeTopAd;
import com.torratix.ride_ui.R;
import com.torratix.ride_ui.R2;
import com.torratix.ride_ui.callback.PageCallback;
import com.torratix.ride_ui.home.GridPagerAdapter;
import com.torratix.ride_ui.home.TopAdPagerAdapter;
import com.torratix.ui.indicator.IndicatorView;
import com.sunfusheng.marqueeview.MarqueeView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HomeHeaderLayout extends LinearLayout implements MarqueeView.OnItemClickListener {
    @BindView(R2.id.marquee_top)
    View mMarqueeTopView;
    @BindView(R2.id.ride_ad_view_pager)
    DtViewPager rideAdViewPager;
    @BindView(R2.id.ride_ad_indicator)
    IndicatorView rideAdIndicator;
    @BindView(R2.id.ride_item_indicator)
    IndicatorView rideItemIndicator;
    @BindView(R2.id.marquee_layout)
    MarqueeLayout mMarqueeLayout;
    @BindView(R2.id.ride_item_view_pager)
    ViewPager rideModeViewPager;
    private HomeNoticeInfo.ItemBean notice;
    private PageCallback homeListener;
    /**
     * Kept so setTopAd can remove the previous listener before adding a new one to the same pager.
     */
    private AdPageListener adPageListener;


    /**
     * Holds this layout only weakly. The code here uses it to post and cancel autoScrollTask.
     */
    private LayoutHandler handler;
    /**
     * Grid entries: the two built-ins first, then any items from setModules. Each new
     * GridPagerAdapter receives this list.
     */
    private List<HomeModuleMultipleItem> modules = new ArrayList<>();
    private int moduleCount;
    /**
     * Static, so every instance shares it. setTopAd resets it to 0, and both page listeners write
     * the selected position into it.
     */
    private static int currentAdPosition;
    /**
     * 5000 ms between automatic ad advances.
     */
    private final int autoScrollInterval = 5 * 1000;
    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            // Does nothing while the pager sits on the leading padding page 0, or after unbind has
            // nulled the pager.
            if (rideAdViewPager == null || rideAdViewPager.getCurrentItem() == 0) {
                return;
            }

            // There is no wrap here. A step onto the trailing padding page is undone by
            // AdPageListener's jump back to page 1.
            int nextPosition = rideAdViewPager.getCurrentItem() + 1;
            rideAdViewPager.setCurrentItem(nextPosition, true);
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with onDetachedFromWindow, which cancels any pending run when the view leaves the
        // window.
        startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoScroll();

    }

    public HomeHeaderLayout(Context context) {
        this(context, null);
    }

    public HomeHeaderLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeHeaderLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Binding must come before initModules and initMarquee, which use the bound views.
        ButterKnife.bind(this, inflate(context, R.layout.layout_ride_header, this));
        handler = new LayoutHandler(this);
        initModules();
        initMarquee();
        // Auto-scroll is not started here; it first starts on attach or in setTopAd.
        handler.removeCallbacks(autoScrollTask);
    }

    /**
     * Built-in entry of type 1 with a local icon. It is always added before the map entry.
     */
    private void addCollectionItem() {
        HomeModule.ItemsBean collection = new HomeModule.ItemsBean();
        collection.setIconResource(R.drawable.home_module_collection);
        collection.setTitle("收藏");
        HomeModuleMultipleItem collectionItem = new HomeModuleMultipleItem(1, collection);
        modules.add(collectionItem);
    }



    /**
     * Built-in entry of type 2. Items added by setModules use type 0.
     */
    private void addMapItem() {
        HomeModule.ItemsBean mapItem = new HomeModule.ItemsBean();
        mapItem.setIconResource(R.drawable.home_module_map);
        mapItem.setTitle("地图");
        HomeModuleMultipleItem pocketItem = new HomeModuleMultipleItem(2, mapItem);
        modules.add(pocketItem);
    }

    private void initModules() {
        addCollectionItem();
        addMapItem();
        GridPagerAdapter gridAdapter = new GridPagerAdapter(modules);
        rideModeViewPager.setAdapter(gridAdapter);
        updateItemIndicator();
    }

    // One indicator page per four modules; hidden when everything fits on one page
    private void updateItemIndicator() {
        // For example, 2 built-ins plus 7 supplied items make 9, giving ceil(9 / 4) = 3 pages. The
        // 2 built-ins alone give 1 page and a hidden indicator.
        int pageCount = (int) Math.ceil(((float) modules.size()) / 4);

        if (pageCount >= 1) {
            rideItemIndicator.setVisibility(VISIBLE);
            rideItemIndicator.setCount(pageCount);
            if (pageCount == 1) {
                rideItemIndicator.setVisibility(View.GONE);
            }
        } else {
            rideItemIndicator.setVisibility(View.GONE);
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    public void initMarquee() {
        mMarqueeLayout.setOnMarqueeClickListener(this);
    }


    public void setHomeListener(PageCallback homeListener) {
        this.homeListener = homeListener;
    }


    /**
     * The marquee top view is shown only when the notice has a non-empty notices list; otherwise
     * it is INVISIBLE but still takes space. The notice is stored for onItemClick and handed to
     * the marquee even when it is null.
     */
    public void setHomeNotice(HomeNoticeInfo.ItemBean homeNoticeInfo) {
        this.notice = homeNoticeInfo;
        if (homeNoticeInfo == null) {
            mMarqueeTopView.setVisibility(INVISIBLE);
        } else {
            List<HomeNoticeInfo.ItemBean> noticeData = homeNoticeInfo.getNotices();
            boolean invalidData = noticeData == null || noticeData.isEmpty();
            if (invalidData) {
                mMarqueeTopView.setVisibility(INVISIBLE);
            } else {
                mMarqueeTopView.setVisibility(VISIBLE);
            }
        }
        mMarqueeLayout.setHomeNotice(homeNoticeInfo);
    }


    @Override
    public void onItemClick(int position, TextView textView) {
        AppUtils.reportEvent("AdvertHomeAnnouncement");
        if (notice != null) {
            List<HomeNoticeInfo.ItemBean> noticeList = notice.getNotices();
            if (noticeList == null || position >= noticeList.size()) {
                return;
            }
            HomeNoticeInfo.ItemBean clickItem = noticeList.get(position);

            if (clickItem != null) {
                String type = clickItem.getType();
                if (TextUtils.isEmpty(type)) {
                    return;
                }
                if (homeListener != null) {
                    int index = 0;
                    switch (type) {
                        case "4":
                        case "5":
                            index = 1;
                            break;
                    }
                    homeListener.setCurrentPage(index);
                }
            }
        }
    }

    /**
     * With at least one ad, it installs a new TopAdPagerAdapter, replaces the page listener, opens
     * on page 1 and restarts auto-scroll when attached; the indicator gets one dot per ad and is
     * shown only when there is more than one ad. With no ads, an empty adapter is installed and
     * the indicator is hidden.
     */
    public void setTopAd(HomeTopAd homeTopAd) {
        TopAdPagerAdapter adapter = null;
        if (homeTopAd != null && homeTopAd.getItems() != null && homeTopAd.getItems().size() != 0) {
            int count = homeTopAd.getItems().size();
            adapter = new TopAdPagerAdapter(homeTopAd.getItems());
            currentAdPosition = 0;
            if (rideAdViewPager != null) {
                rideAdViewPager.setAdapter(adapter);
                if (adPageListener != null) {
                    rideAdViewPager.removeOnPageChangeListener(adPageListener);
                }
                adPageListener = new AdPageListener(this, homeTopAd, adapter, rideAdViewPager, rideAdIndicator);
                rideAdViewPager.addOnPageChangeListener(adPageListener);
                // currentAdPosition was just set to 0, so the first branch is taken and the pager
                // opens on page 1, skipping the leading padding page.
                int currentItem = 0;
                int pageIndex = currentAdPosition;
                if (pageIndex == 0) {
                    currentItem = 1;
                } else if (pageIndex < adapter.getPageCount()) {
                    currentItem = pageIndex;
                } else {
                    currentItem = 0;
                }
                rideAdViewPager.setCurrentItem(currentItem);
                // Stopping first drops any run already queued, so the new ads get a full 5-second
                // interval before the first advance.
                stopAutoScroll();
                if (ViewCompat.isAttachedToWindow(this)) {
                    startAutoScroll();
                }
            }
            if (count > 1) {
                rideAdIndicator.setVisibility(VISIBLE);
            } else {
                rideAdIndicator.setVisibility(GONE);
            }
            rideAdIndicator.setCount(homeTopAd.getItems().size());
        } else {
            adapter = new TopAdPagerAdapter(new ArrayList<>());
            currentAdPosition = 0;
            if (rideAdViewPager != null) {
                rideAdViewPager.setAdapter(adapter);
            }

            rideAdIndicator.setVisibility(GONE);
        }
    }


    /**
     * Rebuilds modules as the two built-ins followed by every supplied item (type 0), or as the
     * built-ins alone when module or its items are null or empty. It then installs a new
     * GridPagerAdapter. Only the non-empty path attaches an IndicatorPageListener.
     */
    public void setModules(HomeModule module) {
        if (module != null && module.getItems() != null && module.getItems().size() != 0) {
            modules.clear();
            addCollectionItem();
            addMapItem();
            for (HomeModule.ItemsBean itemsBean : module.getItems()) {
                HomeModuleMultipleItem stores = new HomeModuleMultipleItem(0, itemsBean);
                modules.add(stores);
            }
            updateItemIndicator();
            GridPagerAdapter gridAdapter = new GridPagerAdapter(modules);
            rideModeViewPager.addOnPageChangeListener(new IndicatorPageListener(modules, rideItemIndicator));
            rideModeViewPager.setAdapter(gridAdapter);
        } else {
            modules.clear();
            addCollectionItem();
            addMapItem();
            GridPagerAdapter gridAdapter = new GridPagerAdapter(modules);
            rideModeViewPager.setAdapter(gridAdapter);
            updateItemIndicator();
        }
    }


    public void startAutoScroll() {
        // Each call queues another run and leaves earlier ones in place; stopAutoScroll removes
        // every queued copy.
        handler.postDelayed(autoScrollTask, autoScrollInterval);
    }

    public void stopAutoScroll() {
        handler.removeCallbacks(autoScrollTask);
    }

    /**
     * Static and holding the header weakly, so queued work does not keep the header alive.
     * handleMessage restarts auto-scroll only while the header still exists.
     */
    public static class LayoutHandler extends Handler {

        WeakReference<HomeHeaderLayout> layoutRef;

        private LayoutHandler(HomeHeaderLayout adLayout) {
            this.layoutRef = new WeakReference<>(adLayout);
        }

        @Override
        public void handleMessage(Message msg) {
            HomeHeaderLayout homeHeaderLayout = layoutRef.get();
            if (homeHeaderLayout != null) {
                homeHeaderLayout.startAutoScroll();
            }
        }
    }

    /**
     * Keeps the ad indicator in step with the pager, makes the pager loop, and ties auto-scroll to
     * dragging. It holds the header weakly and the pager, adapter and indicator directly.
     */
    public static class AdPageListener implements ViewPager.OnPageChangeListener {
        private IndicatorView indicator;
        private TopAdPagerAdapter adapter;
        private ViewPager viewPager;
        private HomeTopAd ad;

        private AdPageListener(HomeHeaderLayout adLayout, HomeTopAd ad,
                               TopAdPagerAdapter adapter,
                               ViewPager viewPager,
                               IndicatorView indicator) {
            this.adapter = adapter;
            this.viewPager = viewPager;
            this.indicator = indicator;
            this.ad = ad;
            this.layoutRef = new WeakReference<>(adLayout);
        }

        WeakReference<HomeHeaderLayout> layoutRef;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            currentAdPosition = position;
            // Page p shows dot p − 1 because page 0 is padding. With 3 ads, pages 1 to 3 select
            // dots 0 to 2, and the size check skips page 4.
            if (ad != null && ad.getItems() != null && position <= ad.getItems().size()) {
                indicator.setIndex(position - 1);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Jump from the padding pages at either end back into the real range to loop endlessly
            if (viewPager.getCurrentItem() == 0) {
                // If getPageCount() is 5 (3 ads plus padding), landing on page 0 jumps to page 3,
                // the last ad, and landing on page 4 jumps to page 1. Both jumps are made without
                // animation.
                viewPager.setCurrentItem(adapter.getPageCount() - 2, false);
            } else if (viewPager.getCurrentItem() == adapter.getPageCount() - 1) {
                viewPager.setCurrentItem(1, false);
            }
            HomeHeaderLayout homeHeaderLayout = layoutRef.get();
            if (homeHeaderLayout != null) {
                switch (state) {
                    // Idle re-queues the next advance, which keeps auto-scroll going after each
                    // animated step. Dragging cancels it, so the pager does not move mid-swipe.
                    case ViewPager.SCROLL_STATE_IDLE:
                        homeHeaderLayout.startAutoScroll();
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        homeHeaderLayout.stopAutoScroll();
                        break;
                }
            }
        }
    }

    /**
     * Mirrors the module pager onto its indicator by forwarding scroll offsets and the selected
     * page. It also writes the selected page into the static currentAdPosition.
     */
    public static class IndicatorPageListener implements ViewPager.OnPageChangeListener {
        private IndicatorView indicator;
        private List<HomeModuleMultipleItem> items;

        private IndicatorPageListener(List<HomeModuleMultipleItem> items, IndicatorView indicator) {
            this.indicator = indicator;
            this.items = items;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            currentAdPosition = position;
            // Bounded by the module count. With four modules per page the page index is always
            // smaller, so every selected page passes.
            if (position < items.size()) {
                indicator.setIndex(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
