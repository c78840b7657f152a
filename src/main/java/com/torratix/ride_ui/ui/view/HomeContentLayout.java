/*
 * Home screen content: a pull-to-refresh list of nearby-stop items, with a HomeHeaderLayout as its
 * header and a ViewEmpty as its footer. The caller pushes data in through setAdapterData and
 * through setTopAd, setModules and setHomeNotice, which pass straight on to the header. Events go
 * back through the PageCallback given to setHomeListener, which the header also receives.
 * Scrolling reports the header's remaining visible height and a 0–255 alpha, pull-to-refresh calls
 * onLoadMore, and tapping a type 1 item posts a station-detail event carrying that item's
 * comma-joined stop ids.
 */
package com.torratix.ride_ui.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torratix.dtcommon.bean.HomeNearbyStopMultipleItem;
import com.torratix.dtcommon.bean.HomeNoticeInfo;
import com.torratix.dtcommon.bean.NearbyStopRouteBean;
import com.torratix.dtcommon.bean.StationDetailRouteInfo;
import com.torratix.dtcommon.manager.EventBusManager;
import com.torratix.dtcommon.manager.UserManager;
import com.torratix.dtcommon.ui.view.ViewEmpty;
import com.torratix.dtcommon.utils.AppUtils;
import com.torratix.dtcommon.utils.SpUtils;
import com.torratix.ride.ride_service.bean.HomeModule;
import com.torratix.ride.ride_service.bean.HomeTopAd;
import com.torratix.ride_ui.R;
import com.torratix.ride_ui.R2;
import com.torratix.ride_ui.callback.PageCallback;
import com.torratix.ride_ui.home.NearbyStopAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeContentLayout extends LinearLayout implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.OnItemClickListener, NearbyStopAdapter.SwipeRefreshToggle {

    @BindView(R2.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R2.id.swipe)
    SwipeRefreshLayout mSwipe;
    private LinearLayoutManager layoutManager;
    private NearbyStopAdapter adapter;
    /**
     * Null until setHomeListener is called. The scroll and refresh paths check it, so their events
     * are dropped until a listener is set.
     */
    private PageCallback homeListener;

    /**
     * The list given to the adapter at construction. setAdapterData and clearItems change it in
     * place and then notify the adapter, instead of replacing it.
     */
    private ArrayList<HomeNearbyStopMultipleItem> items = new ArrayList<>();
    /**
     * Created in init and added as the adapter's header, so it sits at list position 0.
     */
    private HomeHeaderLayout headerLayout;

    public HomeContentLayout(Context context) {
        this(context, null);
    }

    public HomeContentLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeContentLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    @SuppressLint("WrongConstant")
    private void init(Context context) {
        // Inflates the layout into this view and binds mRecyclerView and mSwipe. Every later step
        // uses those fields, so this must run first.
        ButterKnife.bind(this, inflate(context, R.layout.layout_ride_content, this));
        headerLayout = new HomeHeaderLayout(context);
        layoutManager = new LinearLayoutManager(AppUtils.getApp());
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new NearbyStopAdapter(items);
        // Passes this layout to the adapter; this layout implements the adapter's
        // SwipeRefreshToggle interface.
        adapter.setGridAdapter(this);
        adapter.addHeaderView(headerLayout);
        adapter.addFooterView(new ViewEmpty(AppUtils.getApp()));
        mRecyclerView.setAdapter(adapter);
        setListeners();
    }


    public void setListeners() {
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        mSwipe.setOnRefreshListener(this);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (homeListener != null) {
                    // Only acts while position 0, the header, is the first visible item. Once the
                    // header has scrolled fully off, no further updates are sent.
                    int theBestOne = layoutManager.findFirstVisibleItemPosition();
                    // While position 0 is visible, the first attached child is the header, so this
                    // is the header's height.
                    int height = mRecyclerView.getChildAt(0).getHeight();
                    if (theBestOne == 0) {
                        int scrolledDistance = getDistance();
                        // Reports how much of the header still shows. For example, a 600px header
                        // scrolled by 150px gives 450.
                        homeListener.onPageChanged(height - scrolledDistance);
                        // Alpha grows from 0 to 255 over the first 200px of scrolling
                        if (scrolledDistance <= 200) {
                            // Integer math with the multiplication done first. For example, 100px
                            // gives 25500 / 200 = 127.
                            homeListener.onPageScrolled(scrolledDistance * 255 / 200);
                        } else {
                            homeListener.onPageScrolled(255);
                        }
                    }
                }
            }
        });
    }


    /**
     * Estimates the scroll offset as if every item above were as tall as the first visible one:
     * (position + 1) × its height, minus its decorated bottom. At position 0 this is exactly how
     * far the header has scrolled off; a 600px header with its bottom at 450 gives 600 − 450 =
     * 150. Requires at least one attached child.
     */
    private int getDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        View firstVisibleView = mRecyclerView.getChildAt(0);
        int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
        int itemCount = layoutManager.getItemCount();
        int height = mRecyclerView.getHeight();
        int firstItemBottom = layoutManager.getDecoratedBottom(firstVisibleView);
        return (firstItemPosition + 1) * firstVisibleView.getHeight() - firstItemBottom;
    }


    /**
     * Replaces the items only when the new list is non-empty. Null or empty input keeps the
     * previous items; clearItems is the way to empty the list. The scroll check runs in both
     * cases.
     */
    public void setAdapterData(ArrayList<HomeNearbyStopMultipleItem> items) {
        if (items != null && !items.isEmpty()) {
            this.items.clear();
            this.items.addAll(items);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        scrollToTopIfNeeded();
    }

    public void clearItems() {
        this.items.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * True only when position 0 is the first visible item and its top edge is exactly 0. An empty
     * list reports no position, so the result is false. If no view is found for the position, the
     * offset counts as 0.
     */
    public boolean isListAtTop() {
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstItemView = layoutManager.findViewByPosition(position);
        int offset = (firstItemView != null ? firstItemView.getTop() : 0);
        return position == 0 && offset == 0;
    }

    public void stopRefreshing() {
        if (mSwipe.isRefreshing()) {
            mSwipe.setRefreshing(false);
        }
    }


    public void reset() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                return;
        }
    }

    /**
     * Returns at once unless the stored user_id is non-zero and the user is not currently marked
     * logged in. In that case, after the next layout pass, it scrolls to position 0 if the first
     * data item is a type 2 stop and the first child's bottom is non-zero.
     */
    private void scrollToTopIfNeeded() {
        boolean isLogin = UserManager.getInstance().isLogin;
        boolean noLogin = SpUtils.getInt("user_id", 0) == 0;
        if (noLogin || isLogin) {
            return;
        }
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed first, so the check runs once per registration and not on every
                        // later layout.
                        mRecyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        View firstChild = mRecyclerView.getLayoutManager().getChildAt(0);
                        if (firstChild == null) {
                            return;
                        }
                        int top = firstChild.getBottom();
                        if (adapter == null) {
                            return;
                        }
                        HomeNearbyStopMultipleItem firstItem = (HomeNearbyStopMultipleItem) adapter.getItem(0);
                        if (firstItem == null) {
                            return;
                        }
                        NearbyStopRouteBean nearbyStopRouteBean = firstItem.getNearbyStopRouteBean();
                        if (nearbyStopRouteBean == null) {
                            return;
                        }
                        boolean isHistoryNearbyStop = nearbyStopRouteBean.getType() == 2;
                        if (isHistoryNearbyStop && top != 0) {
                            mRecyclerView.getLayoutManager().scrollToPosition(0);
                            int[] azimuth = new int[2];
                            mRecyclerView.getLocationOnScreen(azimuth);
                        }

                    }
                });
    }

    public boolean isItemListEmpty() {
        return items.isEmpty();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (position >= items.size()) {
            return;
        }
        HomeNearbyStopMultipleItem item = items.get(position);
        if (item == null) {
            return;
        }
        switch (item.getItemType()) {
            case 1:
                String stopId = joinStopIds(position);
                if (stopId == null) {
                    return;
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("stopId", stopId);
                StationDetailRouteInfo stationDetailRouteInfo = new StationDetailRouteInfo();
                stationDetailRouteInfo.setMap(map);
                EventBusManager.post(false, stationDetailRouteInfo);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        String stopId = joinStopIds(position);
        if (stopId == null) {
            return;
        }
    }

    // Joins the stop ids of the item at the given position with commas
    private String joinStopIds(int position) {
        // Returns null for a position past the end, a null item, or a missing route bean, but an
        // empty string when the bean has no stop ids. Callers check only for null.
        if (position >= items.size()) {
            return null;
        }
        HomeNearbyStopMultipleItem item = items.get(position);
        if (item == null) {
            return null;
        }
        NearbyStopRouteBean nearbyStopRouteBean = item.getNearbyStopRouteBean();
        if (nearbyStopRouteBean == null) {
            return null;
        }
        List<String> stopIds = nearbyStopRouteBean.getStopIds();
        StringBuilder stringBuilder = new StringBuilder();
        if (stopIds != null) {
            for (int i = 0; i < stopIds.size(); i++) {
                String id = stopIds.get(i);
                // A comma follows every id except the last, so [a, b, c] gives "a,b,c".
                if (i != stopIds.size() - 1) {
                    id = id + ",";
                }
                stringBuilder.append(id);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Also passes the callback to the header, so both layouts report to the same listener. Passing
     * null clears it in both.
     */
    public void setHomeListener(PageCallback homeListener) {
        this.homeListener = homeListener;
        if (headerLayout != null) {
            headerLayout.setHomeListener(homeListener);
        }
    }

    public void setHomeNotice(HomeNoticeInfo.ItemBean notice) {
        if (headerLayout != null) {
            headerLayout.setHomeNotice(notice);
        }
    }

    @Override
    public void onRefresh() {
        if (homeListener != null) {
            homeListener.onLoadMore();
        }
    }

    @Override
    public void setSwipeRefreshEnabled(boolean enabled) {
        if (mSwipe != null) {
            mSwipe.setEnabled(enabled);
        }
    }

    /**
     * This setter and setModules pass the data unchanged to the header, which decides visibility
     * and paging.
     */
    public void setTopAd(HomeTopAd homeTopAd) {
        if(headerLayout!=null){
            headerLayout.setTopAd(homeTopAd);
        }
    }

    public void setModules(HomeModule module) {
        if(headerLayout!=null){
            headerLayout.setModules(module);
        }
    }
}
