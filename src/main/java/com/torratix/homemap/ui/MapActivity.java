/*
 * Shows a full-screen map page that hosts a HomeMapFragment and decides where the map points.
 * initView styles the header and search box, builds the fragment from the passed location and adds
 * it. refreshMapTarget then either centres the camera on that location or runs a keyword search on
 * the map. onNewIntent repeats the refresh for a new request to the same activity. onDestroy drops
 * the fragment reference, so a late refresh returns early. Clicks on the search box and the back
 * icon are routed through onClick.
 */
package com.torratix.homemap.ui;

import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.torratix.dtcommon.base.BaseMvpActivity;
import com.torratix.dtcommon.base.BasePresenter;
import com.torratix.dtcommon.base.MvpView;
import com.torratix.dtcommon.bean.SearchLocationInfo;
import com.torratix.dtcommon.manager.EventBusManager;
import com.torratix.dtcommon.manager.ReleaseManager;
import com.torratix.dtcommon.ui.view.DtSearchBar;
import com.torratix.dtcommon.utils.AppUtils;
import com.torratix.homemap.R;
import com.torratix.homemap.R2;
import com.torratix.homemap.bean.IbusMapConfig;
import com.torratix.skinloader.manager.SkinManager;
import com.torratix.ui.iconfont.IconFontView;
import com.torratix.ui.textview.DtShapeTextView;

/**
 * Registered under this router path so other modules can open the page by path.
 */
@Route(path = "/homemap/map")
public class MapActivity extends BaseMvpActivity<BasePresenter> implements MvpView {

    @BindView(R2.id.ifv_back)
    IconFontView mIfvBack;
    @BindView(R2.id.dtSearchBar)
    DtSearchBar mDtSearchBar;
    @BindView(R2.id.layout_map_header)
    ConstraintLayout header;
    @BindView(R2.id.dtSearchBarTv)
    DtShapeTextView mDtSearchBarTv;
    @BindView(R2.id.layout_dtSearchBar)
    ConstraintLayout mDtSearchBarVg;

    /**
     * Read from the "map_info" extra through the router's injection; it may be null, which
     * refreshMapTarget checks before moving the camera.
     */
    @Autowired(name = "map_info")
    SearchLocationInfo mapInfo;

    /**
     * Makes refreshMapTarget choose between moving to mapInfo and running the station search.
     */
    @Autowired(name = "isfromsearch")
    boolean isFromSearch;

    private HomeMapFragment mapFragment;

    @Override
    protected BasePresenter initPresenter() {
        return new BasePresenter();
    }

    @Override
    public void statusBarColor(boolean isSetDarkColor) {
        SkinManager.getInstance().applyStatusBar(this);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_map;
    }

    @Override
    public void initView() {
        EventBusManager.inject((Object)this);

        // The cast needs the header's parent to be a RelativeLayout; any other parent type makes
        // it throw.
        RelativeLayout.LayoutParams layoutParams = ( RelativeLayout.LayoutParams) header.getLayoutParams();
        int statusHeight = AppUtils.getStatusBarHeight(this);
        // -1 means the height is unknown, so the header keeps its layout margin. Otherwise it sits
        // 5dp below the status bar: a 72px bar and 5dp at density 3 give 72 + 15 = 87px.
        if (statusHeight != -1) {
            layoutParams.topMargin = statusHeight + AppUtils.dip2px(5f);
            header.setLayoutParams(layoutParams);
        }

        // Colour value 0 is fully transparent, so the map shows through the header.
        header.setBackgroundColor(0);
        mDtSearchBarTv.setShapeStrokeWidth(1);
        mDtSearchBarTv.setShapeStrokeColorResourceId(R.color.C1F000000);
        mDtSearchBarTv.setShapeColorAlpha(1f);
        mDtSearchBarTv.setShapeColor(R.color.CFFFFFF);

        // The height is changed on the existing params object, without calling setLayoutParams.
        mDtSearchBarVg.getLayoutParams().height = AppUtils.dip2px(40f);

        IbusMapConfig mapConfig = new IbusMapConfig().setmLatLng(mapInfo).setShowTip(true);
        // The listener shows the zoom, location and change controls only once the map reports
        // ready, and it always allows markers and location.
        mapFragment = HomeMapFragment.newInstance(mapConfig, new HomeMapFragment.OnMapListener() {
            @Override
            public void onMapReady() {
                mapFragment.setZoomVisible(true).setLocationVisible(true).setChangeVisible(true);
            }

            @Override
            public void onMapStateChanged() {

            }

            @Override
            public boolean isMarkerEnabled() {
                return true;
            }

            @Override
            public boolean isLocationEnabled() {
                return true;
            }
        });
        // commit schedules the transaction rather than running it at once, and refreshMapTarget is
        // called right after it.
        getSupportFragmentManager().beginTransaction().add(R.id.content_map, mapFragment)
                .show(mapFragment).commit();
        refreshMapTarget();
    }

    private void refreshMapTarget() {
        // Guards calls made after onDestroy has cleared the field or before initView has set it.
        if (mapFragment == null) {
            return;
        }
        if (isFromSearch) {
            // 由搜索页面所产生的地图，移动到指定位置
            if (mapInfo != null) {
                // The move and zoom level 15 are applied together in one camera update.
                mapFragment.getMapHelper().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mapInfo.getLat(),
                        mapInfo.getLng()), 15f));
            }
        } else {
            // 其他来源的地图，查找并显示公交站牌
            String baseStationMarkId = this.getResources().getString(R.string.busstation);
            // The keyword is read from a string resource on each refresh and passed to the
            // fragment's search.
            mapFragment.searchKeyword(baseStationMarkId);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new extras instead of the
        // launching ones.
        setIntent(intent);
        EventBusManager.inject((Object)this);
        refreshMapTarget();
    }

    @Override
    public void initOnClick() {
        mDtSearchBar.setOnClickListener(this);
        mIfvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first; the view id then picks the action, and other ids
        // do nothing here.
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.dtSearchBar) {
            // Search is opened through the event bus helper, not by starting an activity here.
            EventBusManager.openSearch(true);
        } else if (id == R.id.ifv_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the fragment makes any later refreshMapTarget return at its guard.
        mapFragment = null;
        header = null;
        ReleaseManager.getInstance().release();
    }
}
