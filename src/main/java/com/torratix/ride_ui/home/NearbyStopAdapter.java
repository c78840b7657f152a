/*
 * Drives the nearby-stops list, which mixes station rows, route rows, a section title, an empty
 * view and a dismissable login tip, each registered as its own item type. bindItem works out
 * whether a divider should show and dispatches by view type. Route rows host a looping ViewPager
 * of route blocks built by RouteBlockPagerAdapter, and the current page is kept in the holder's
 * poi field between binds. While a route pager is dragged or settling, the SwipeRefreshToggle
 * given through setGridAdapter is asked to turn swipe refresh off, and back on once the pager goes
 * idle.
 */
package com.torratix.ride_ui.home;

import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.torratix.dtcommon.bean.HomeNearbyStopMultipleItem;
import com.torratix.dtcommon.bean.NearbyStopRouteBean;
import com.torratix.dtcommon.bean.StopRoutesBean;
import com.torratix.dtcommon.manager.EventBusManager;
import com.torratix.dtcommon.utils.AppUtils;
import com.torratix.dtcommon.utils.LogUtils;
import com.torratix.dtcommon.utils.SpUtils;
import com.torratix.ride_ui.R;
import com.torratix.ride_ui.vholder.NearbyStopRecyHolder;
import com.torratix.ui.iconfont.IconFontView;
import com.torratix.ui.textview.DtShapeTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NearbyStopAdapter extends BaseMultiItemQuickAdapter<HomeNearbyStopMultipleItem, NearbyStopRecyHolder> {

    /**
     * Optional; every use is null-checked, so route pagers still scroll without it.
     */
    private SwipeRefreshToggle gridAdapter;

    public NearbyStopAdapter(ArrayList<HomeNearbyStopMultipleItem> data) {
        super(data);
        addItemType(1, R.layout.item_ride_nearbystop);
        addItemType(2, R.layout.item_ride_nearby_child_line);
        addItemType(3, R.layout.item_ride_title);
        // Type 4 is registered, but bindItem gives it no binding, so its layout shows as inflated.
        addItemType(4, R.layout.view_ride_empty);
        addItemType(5, R.layout.layout_home_unlogin_tip);
    }

    @Override
    protected void convert(NearbyStopRecyHolder helper, HomeNearbyStopMultipleItem item) {
        bindItem(helper, item);
    }

    public void setGridAdapter(SwipeRefreshToggle gridAdapter) {
        this.gridAdapter = gridAdapter;
    }

    protected void bindItem(final NearbyStopRecyHolder helper, final HomeNearbyStopMultipleItem item) {

        // True when the data entry at this holder's adapter position has the holder's own view
        // type; the size check keeps the lookup from reading one past the end. It controls the
        // divider on station and route rows.
        boolean isHasSameType = helper.getAdapterPosition() != getData().size() && helper.getItemViewType() == getData().get(helper.getAdapterPosition()).getItemType();
        switch (helper.getItemViewType()) {
            case 1://站点
                bindStationItem(helper, item, isHasSameType);
                break;
            case 2://线路
                bindRouteItem(helper, item, isHasSameType);
                break;
            case 3://标题
                bindTitleItem(helper, item);
                break;
            case 5://未登录tip布局
                bindLoginTipItem(helper, item);
                break;
            default:
                break;
        }
    }

    /**
     * 标题布局
     */
    private void bindTitleItem(NearbyStopRecyHolder helper, HomeNearbyStopMultipleItem item) {
        View tipView = helper.getView(R.id.tip_view);
        TextView tipText = helper.getView(R.id.tip_text);
        // mutate gives this view its own drawable state, so the alpha of 145 out of 255 does not
        // spread to other views that share the same background.
        tipView.getBackground().mutate().setAlpha(145);
        tipText.setText("附近站点");
    }

    private void bindLoginTipItem(final NearbyStopRecyHolder helper, final HomeNearbyStopMultipleItem item) {
        IconFontView iconFontView = helper.getView(R.id.ifv_delete);
        DtShapeTextView dtstvToLogin = helper.getView(R.id.dstv_toLogin);

        iconFontView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records when the tip was dismissed under home_unlogin_update_time, then drops
                // the entry and redraws the whole list.
                SpUtils.putLong("home_unlogin_update_time", Calendar.getInstance().getTimeInMillis());
                mData.remove(item);
                notifyDataSetChanged();
            }
        });
        dtstvToLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.trackEvent("HomePageGoToLogin");
                EventBusManager.goLogin();
            }
        });
    }

    private void bindRouteItem(final NearbyStopRecyHolder helper, HomeNearbyStopMultipleItem item, boolean isHasSameType) {
        final NearbyStopRouteBean nearbyStopRouteBean = item.getNearbyStopRouteBean();
        List<StopRoutesBean> stopRoutes = nearbyStopRouteBean.getStopRoutes();
        // A new pager adapter is made on every bind, and its constructor inserts the wrap-around
        // copies into stopRoutes itself.
        final RouteBlockPagerAdapter adapter = new RouteBlockPagerAdapter(nearbyStopRouteBean.getType(), stopRoutes);

        final ViewPager viewPager = helper.getView(R.id.viewPager);
        viewPager.setAdapter(adapter);
        helper.setVisible(R.id.dtdivider, isHasSameType);
        // Lets taps on the pager reach the base adapter's child click handling.
        helper.addOnClickListener(R.id.viewPager);

        // Restores the saved page. A poi of 0 goes to 1, the first real route; an in-range value
        // is kept; anything else falls back to 0. With three routes there are five blocks, so poi
        // 3 stays 3 and poi 7 becomes 0.
        if (stopRoutes != null)
            viewPager.setCurrentItem(helper.poi == 0 ? 1 : (helper.poi < adapter.getBlockCount() ? helper.poi : 0));

        LogUtils.debug("NearbyStopRecyAdapter", "helper.poi-->" + helper.poi);
        // Removes listeners from earlier binds of this recycled pager, which would otherwise keep
        // writing poi and jumping with stale adapters.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Saves the page so the next bind of this holder reopens it.
                helper.poi = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

                // 滑到首尾补充页时跳回对应的真实页
                if (helper.poi == 0) {
                    // With five blocks [C, A, B, C, A], resting on block 0 jumps to 3 and resting
                    // on block 4 jumps to 1, both without animation, so the loop looks seamless.
                    viewPager.setCurrentItem(adapter.getBlockCount() - 2, false);
                } else if (helper.poi == adapter.getBlockCount() - 1) {
                    viewPager.setCurrentItem(1, false);
                }

                // Swipe refresh stays off through the whole drag and settle phase; only the idle
                // state turns it back on.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    if (gridAdapter != null) {
                        gridAdapter.setSwipeRefreshEnabled(false);
                    }
                } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    if (gridAdapter != null) {
                        gridAdapter.setSwipeRefreshEnabled(false);
                    }
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (gridAdapter != null) {
                        gridAdapter.setSwipeRefreshEnabled(true);
                    }
                }
            }
        });


    }

    private void bindStationItem(NearbyStopRecyHolder helper, HomeNearbyStopMultipleItem item, boolean isHasSameType) {
        final NearbyStopRouteBean nearbyStopRouteBean = item.getNearbyStopRouteBean();

        if (nearbyStopRouteBean.isMetroTrans()) {
            Drawable msg = AppUtils.getContext().getResources().getDrawable(R.drawable.home_metro_20);
            // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to
            // its minimum size first.
            msg.setBounds(0, 0, msg.getMinimumWidth(), msg.getMinimumHeight());
            TextView view_title = helper.getView(R.id.tv_stationName);
            view_title.setCompoundDrawables(null, null, msg, null);
        } else {
            TextView view_title = helper.getView(R.id.tv_stationName);
            // Clearing is needed because a recycled name view may still carry the metro icon from
            // another station.
            view_title.setCompoundDrawables(null, null, null, null);
        }

        helper.setText(R.id.tv_stationName, nearbyStopRouteBean.getStopName()).setText(R.id.tv_distance, AppUtils.formatDistance(nearbyStopRouteBean.getStopDistance()));
        // The delete icon and the top divider are always hidden here; only the bottom divider
        // follows isHasSameType.
        helper.setVisible(R.id.iv_delete, false).setVisible(R.id.dtdivider, isHasSameType).setVisible(R.id.view_top_divider, false);
        // The favourite flag both shows the collect icon and picks the station glyph.
        helper.setVisible(R.id.ifv_collect, nearbyStopRouteBean.isStopFavorite()).setText(R.id.ifv_station, AppUtils.getString(nearbyStopRouteBean.isStopFavorite() ? R.string.iconfont_app_ride_site_collect : R.string.iconfont_app_ride_site));
        // Keeps the station bean on the title view as its tag.
        helper.setTag(R.id.view_title, nearbyStopRouteBean);
    }

    /**
     * Lets the owner of the list turn its swipe refresh on and off while a route pager scrolls.
     */
    public interface SwipeRefreshToggle {
        void setSwipeRefreshEnabled(boolean enabled);
    }

}
