/*
 * Runs the home screen: a collapsing header of shortcut icons, a weather and notice strip, and a
 * list of nearby stops driven by location. Each refresh asks for coarse location permission
 * through AndPermission. A grant starts LocationHelper, and the location callbacks ask
 * HomePresenter for the city list or the city info. The presenter answers through the
 * HomeContract.View methods, and setNearbyStops fills the list and posts a HomeDataRefreshEvent. A
 * Handler re-runs the refresh on a timer, and EventBus events stop polling, force a refresh or
 * rebuild the icon rows; registration is tied to onCreate and onDestroy.
 */
package com.midanor.publictransport.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.midanor.publictransport.R;
import com.midanor.publictransport.adapter.NearbyStopAdapter;
import com.midanor.publictransport.app.MyApplication;
import com.midanor.publictransport.support.AppConfigManager;
import com.midanor.publictransport.location.LocationHelper;
import com.midanor.publictransport.base.BaseMvpFragment;
import com.midanor.publictransport.bean.BuslineInformationInfo;
import com.midanor.publictransport.bean.CitiesInfo;
import com.midanor.publictransport.bean.HomeNoticeInfo;
import com.midanor.publictransport.bean.InformationInfo;
import com.midanor.publictransport.bean.NearbyStopInfo;
import com.midanor.publictransport.bean.SimpleWeatherInfo;
import com.midanor.publictransport.event.CityChangeEvent;
import com.midanor.publictransport.event.LocationPollEvent;
import com.midanor.publictransport.event.RefreshEvent2;
import com.midanor.publictransport.event.HomeDataRefreshEvent;
import com.midanor.publictransport.callback.LocationCallback;
import com.midanor.publictransport.greendao.entity.AppGlobalConfigEntity;
import com.midanor.publictransport.manager.LocationManager;
import com.midanor.publictransport.manager.PageNavigator;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.presenter.HomeContract;
import com.midanor.publictransport.mvp.presenter.HomePresenter;
import com.midanor.publictransport.utils.AppConfig;
import com.midanor.publictransport.utils.AppUtils;
import com.midanor.publictransport.utils.SpUtils;
import com.midanor.publictransport.view.MarqueeTextView;
import com.midanor.publictransport.view.MultiStateView;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 首页公交出行
 */

public class HomeFragment extends BaseMvpFragment implements AppBarLayout.OnOffsetChangedListener, SwipeRefreshLayout.OnRefreshListener, LocationCallback, HomeContract.View {
    @BindView(R.id.iv_search)
    ImageView mIvSearch;
    @BindView(R.id.ll_search)
    LinearLayout mLlSearch;
    @BindView(R.id.iv_small_book)
    ImageView mIvSmallBook;
    @BindView(R.id.iv_small_map)
    ImageView mIvSmallMap;
    @BindView(R.id.iv_small_favourit)
    ImageView mIvSmallFavourit;
    @BindView(R.id.ll_book)
    LinearLayout mLlBook;
    @BindView(R.id.ll_map)
    LinearLayout mLlMap;
    @BindView(R.id.ll_favourit)
    LinearLayout mLlFavourit;
    @BindView(R.id.ll_pay)
    LinearLayout mLlPay;
    @BindView(R.id.iv_temp)
    ImageView mIvTemp;
    @BindView(R.id.tv_temp)
    TextView mTvTemp;
    @BindView(R.id.ll_weather)
    LinearLayout mLlWeather;
    @BindView(R.id.rl_information)
    RelativeLayout mRlInformation;
    @BindView(R.id.ll_pay_bottom)
    LinearLayout mLlPayBottom;
    /**
     * Container for the collapsed-state icons; the CityChangeEvent subscriber empties and refills
     * it.
     */
    @BindView(R.id.ll_small_top)
    LinearLayout mLlSmallTop;
    /**
     * Container for the expanded-state icons; rebuilt together with mLlSmallTop when the city
     * changes.
     */
    @BindView(R.id.ll_top)
    LinearLayout mLlTop;
    @BindView(R.id.iv_point)
    ImageView mIvPoint;
    @BindView(R.id.ll_small_favourit)
    LinearLayout mLlSmallFavourit;
    @BindView(R.id.ll_small_book)
    LinearLayout mLlSmallBook;
    @BindView(R.id.ll_small_map)
    LinearLayout mLlSmallMap;
    @BindView(R.id.app_bar)
    AppBarLayout mAppBar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe)
    SwipeRefreshLayout mSwipe;
    /**
     * Swipe layout inside the empty-state view (state 2), found in initView; it shares onRefresh
     * with mSwipe, so stopRefreshing must clear both spinners.
     */
    private SwipeRefreshLayout emptySwipe;
    @BindView(R.id.lay_infor)
    LinearLayout mLayInfor;
    @BindView(R.id.tv_infor)
    MarqueeTextView mTvInfor;
    @BindView(R.id.stateView)
    MultiStateView mStateView;
    /**
     * Retry button inside state view 1; only assigned in initView, so initOnClick must run after
     * initView.
     */
    private Button retryButton;
    /**
     * Retry button inside state view 4; it requests location permission again, as retryButton
     * does.
     */
    private Button locationRetryButton;

    /**
     * Set true only when onCitiesLoaded reports a city, and never reset in this class; it decides
     * whether a location fix reloads the city list or only the city info.
     */
    private boolean citiesLoaded;
    /**
     * The same list object goes to the adapter when it is created, and setNearbyStops refills it
     * in place rather than replacing it; several methods use its emptiness to decide whether to
     * cover the screen with a loading or error state.
     */
    private ArrayList<NearbyStopInfo.ItemsBean> nearbyStops = new ArrayList<>();
    private NearbyStopAdapter nearbyStopAdapter;
    private AlertDialog permissionDialog;
    /**
     * Pixel thresholds for the header fade: offsetLarge is how far the header scrolls before the
     * weather strip disappears, and offsetSmall caps the drop of the small icons.
     */
    private int offsetSmall = AppUtils.dpToPx(6f);
    private int offsetLarge = AppUtils.dpToPx(26f);
    /**
     * Pixel heights read in initView; their difference is the scroll range that normalises every
     * collapse calculation, so the maths divides by zero if the two are equal.
     */
    private float collapsedHeight;
    private float expandedHeight;
    /**
     * Latest notice from showNotice; openNotice does nothing while it is null.
     */
    private HomeNoticeInfo.ItemBean noticeItem;

    /**
     * Reposts itself after each run, so one post becomes an endless chain every getRefreshInterval
     * milliseconds until the handler's callbacks are removed.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refreshLocation();
            handler.postDelayed(this, AppUtils.getRefreshInterval());
        }
    };
    /**
     * Bound to the looper of the thread that constructs the fragment; refreshTask and the
     * permission-denied dialog post to it.
     */
    private Handler handler = new Handler();

    @Override
    protected BasePresenter createPresenter() {
        return createHomePresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * Kept separate from createPresenter, so a subclass can supply a different HomePresenter; the
     * rest of the class casts presenter to HomePresenter.
     */
    protected HomePresenter createHomePresenter() {
        return new HomePresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * The state view indices matter: 2 holds the empty view with its own swipe layout, 1 the
     * general retry button and 4 the location retry button; the two dimensions set here feed
     * updateCollapseProgress.
     */
    @Override
    public void initView() {
        View mEmptyView = mStateView.getStateView(2);
        emptySwipe = (SwipeRefreshLayout) mEmptyView.findViewById(R.id.swipe_empty);
        retryButton = (Button) mStateView.getStateView(1).findViewById(R.id.btn_retry);
        locationRetryButton = (Button) mStateView.getStateView(4).findViewById(R.id.btn_location_retry);

        collapsedHeight = AppUtils.getContext().getResources().getDimension(R.dimen.dp_60);
        expandedHeight = AppUtils.getContext().getResources().getDimension(R.dimen.dp_144);

        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(AppUtils.getContext());
        mRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HomePage");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HomePage");
    }

    private void loadHomeData() {
        ((HomePresenter) presenter).loadHomeData();
    }

    /**
     * The presenter only checks the tip when the stored flag is true; a missing flag counts as
     * false.
     */
    private void showTipIfNeeded() {
        if (SpUtils.getBoolean("is_showed_tip", false)) {
            ((HomePresenter) presenter).checkTip();
        }
    }

    /**
     * State 3 is the state shown here before the presenter starts loading.
     */
    private void showLoadingState() {
        mStateView.setViewState(3);
        ((HomePresenter) presenter).startLoad();
    }

    private void loadCityInfo() {
        ((HomePresenter) presenter).loadCityInfo();
    }

    /**
     * Every view sends its clicks to this fragment's onClick; the tags under tag_burying_point
     * attach a tracking label to each view, and views that lead to the same page share a label.
     */
    @Override
    public void initOnClick() {
        mLlWeather.setOnClickListener(this);
        locationRetryButton.setOnClickListener(this);
        mRlInformation.setOnClickListener(this);
        mLlPay.setOnClickListener(this);
        mLlFavourit.setOnClickListener(this);
        mLlSmallFavourit.setOnClickListener(this);
        mLlSmallBook.setOnClickListener(this);
        mLlSmallMap.setOnClickListener(this);
        mLlPayBottom.setOnClickListener(this);
        mIvSearch.setOnClickListener(this);
        mAppBar.addOnOffsetChangedListener(this);
        locationRetryButton.setOnClickListener(this);
        mRlInformation.setOnClickListener(this);
        mLlPay.setOnClickListener(this);
        mLlFavourit.setOnClickListener(this);
        mLlMap.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        mLlSearch.setOnClickListener(this);
        mLayInfor.setOnClickListener(this);
        mLlBook.setOnClickListener(this);
        mSwipe.setOnRefreshListener(this);
        emptySwipe.setOnRefreshListener(this);

        //设置按钮埋点统计
        mLlPay.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "pay"));
        mLlPayBottom.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "pay"));
        mLlWeather.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "city"));
        mRlInformation.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "information"));
        mLlSearch.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "searchBar"));
        mIvSearch.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "searchBar"));
        mLlFavourit.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "collect"));
        mLlSmallFavourit.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "collect"));
        mLlSmallMap.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "map"));
        mLlMap.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "map"));
        mLlBook.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "orderBus"));
        mLlSmallBook.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "orderBus"));
        mLayInfor.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "notice"));
    }

    /**
     * AppBarLayout reports 0 when fully expanded and more negative values as it collapses, so
     * every helper below works with offset values of zero or less.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        updateCollapseProgress(verticalOffset);
    }

    /**
     * The pay button's movement and size follow the scroll range R = expandedHeight -
     * collapsedHeight; the three fade helpers run first, and their order does not matter because
     * they touch different views.
     */
    private void updateCollapseProgress(int verticalOffset) {
        updateTopIconsAlpha(verticalOffset);
        updateSmallIconsAlpha(verticalOffset);
        updateWeatherAlpha(verticalOffset);
        //更新支付按钮的平移量和缩放值
        float dy = AppUtils.dpToPx(105f) * verticalOffset * 1.0f / (expandedHeight - collapsedHeight);
        mLlPayBottom.setTranslationY(dy);

        // scale = 0.5 - 0.5 * offset / R, so the button is drawn at half size when expanded
        // (offset 0) and full size when collapsed (offset -R gives 0.5 + 0.5 = 1.0).
        float scale = 0.5f - 1.0f * (0.5f * verticalOffset) / (expandedHeight - collapsedHeight);
        mLlPayBottom.setScaleX(scale);
        mLlPayBottom.setScaleY(scale);
    }

    /**
     * alpha = offset / offsetLarge + 1, clamped to 0..1; offset 0 gives 1, half of offsetLarge
     * gives 0.5, and any offset at or past -offsetLarge gives 0. Fully faded views become
     * INVISIBLE, so they keep their layout space but stop taking clicks.
     */
    private void updateWeatherAlpha(int verticalOffset) {
        float alpha = (verticalOffset * 1.0f) / offsetLarge + 1f;
        alpha = alpha > 1.0f ? 1.0f : (alpha < 0.0f ? 0.0f : alpha);
        mLlWeather.setAlpha(alpha);
        mRlInformation.setAlpha(alpha);
        mLlSearch.setAlpha(alpha);
        mLlWeather.setVisibility(alpha > 0.0f ? View.VISIBLE : View.INVISIBLE);
        mRlInformation.setVisibility(alpha > 0.0f ? View.VISIBLE : View.INVISIBLE);
        mLlSearch.setVisibility(alpha > 0.0f ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The small icons start fading in only after the weather strip has faded out, that is once
     * |offset| passes offsetLarge.
     */
    private void updateSmallIconsAlpha(int verticalOffset) {
        float alpha = 0.0f;
        float offset = 0.0f;
        if (Math.abs(verticalOffset) > offsetLarge) {
            // alpha = (-offset - offsetLarge) / (R - offsetLarge), so it is 0 at offset
            // -offsetLarge and reaches 1 at full collapse, offset -R.
            alpha = -(offsetLarge + verticalOffset) * 1.0f / ((expandedHeight - collapsedHeight) - offsetLarge);
            // The downward shift grows with the same overshoot past offsetLarge but over the range
            // R - 40dp; the clamp below keeps it between 0 and offsetSmall.
            offset = -(offsetLarge + verticalOffset) * offsetSmall * 1.0f / (expandedHeight - collapsedHeight - AppUtils.dpToPx(40f));
        }

        alpha = (alpha > 1.0f ? 1.0f : (alpha < 0.0f ? 0.0f : alpha));
        offset = (offset < 0.0f ? 0.0f : (offset > offsetSmall ? offsetSmall : offset));
        //设置透明度
        mIvSmallFavourit.setAlpha(alpha);
        mIvSmallMap.setAlpha(alpha);
        mIvSmallBook.setAlpha(alpha);
        mIvSearch.setAlpha(alpha);
        mIvSmallFavourit.setVisibility(alpha > 0.0f ? View.VISIBLE : View.INVISIBLE);
        mIvSmallMap.setVisibility(alpha > 0.0f ? View.VISIBLE : View.INVISIBLE);
        mIvSmallBook.setVisibility(alpha > 0.0f ? View.VISIBLE : View.INVISIBLE);
        mIvSearch.setVisibility(alpha > 0.0f ? View.VISIBLE : View.INVISIBLE);
        mLlSmallMap.setVisibility(alpha > 0.0f ? View.VISIBLE : View.INVISIBLE);
        mLlSmallFavourit.setVisibility(alpha > 0.0f ? View.VISIBLE : View.INVISIBLE);
        mLlSmallBook.setVisibility(alpha > 0.0f ? View.VISIBLE : View.INVISIBLE);
        //设置位移量
        mIvSmallFavourit.setTranslationY(offset);
        mIvSmallMap.setTranslationY(offset);
        mIvSmallBook.setTranslationY(offset);
        mIvSearch.setTranslationY(offset);
    }

    /**
     * The large icons fade over the first 84dp of scroll: offset -42dp gives alpha 0.5, and
     * anything past -84dp hides them.
     */
    private void updateTopIconsAlpha(int verticalOffset) {
        float alpha = (verticalOffset * 1.0f) / AppUtils.dpToPx(84f) + 1f;
        alpha = alpha > 1.0f ? 1.0f : (alpha < 0.0f ? 0.0f : alpha);
        mLlPay.setAlpha(alpha);
        mLlFavourit.setAlpha(alpha);
        mLlMap.setAlpha(alpha);
        mLlBook.setAlpha(alpha);
        mLlPay.setVisibility(alpha > 0.0f ? View.VISIBLE : View.INVISIBLE);
        mLlFavourit.setVisibility(alpha > 0.0f ? View.VISIBLE : View.INVISIBLE);
        mLlMap.setVisibility(alpha > 0.0f ? View.VISIBLE : View.INVISIBLE);
        mLlBook.setVisibility(alpha > 0.0f ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Entry point for the first load; all of its work goes through refreshAll.
     */
    @Override
    public void initData() {
        Logger.d("refreshData");
        refreshAll();
    }

    /**
     * Skips all work while unbinder is null, so no bound view is touched then. Order: the loading
     * state, then home data, then the location timer, whose first run at once requests permission
     * and so starts locating, and last the notice and weather. The city picker calls this again
     * after a city is chosen.
     */
    private void refreshAll() {
        if (unbinder != null) {
            showTipIfNeeded();
            showLoadingState();
            loadHomeData();
            //刷新轮询定位
            startLocationTimer();
            loadLatestData();
        }
    }

    private void loadLatestData() {
        ((HomePresenter) presenter).loadNotice();
        ((HomePresenter) presenter).loadWeather();
    }

    //开始定位权限请求授权流程
    private void requestLocationPermission() {
        // Request code 123 must match the @PermissionYes(123) and @PermissionNo(123) handlers; the
        // result reaches them only because onRequestPermissionsResult forwards it to
        // AndPermission.
        AndPermission.with(this)
                .requestCode(123)
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                .send();
    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first; the switch below then handles the screen's own
        // views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_search:
            case R.id.ll_search:
                //跳转到搜索界面
                PageNavigator.openSearch(false);
                break;
            case R.id.ll_weather:
                //跳转到天气详情
                openWeatherDetail();
                break;
            case R.id.rl_information:
                //跳转到首页消息
                AppUtils.trackEvent("Message", "HomePage");
                PageNavigator.openMessages();
                break;
            case R.id.ll_pay:
            case R.id.ll_pay_bottom:
                //跳转到扫码支付
                AppUtils.trackEvent("HomePage", "Alipay");
                openAlipay();
                break;
            // No break follows ll_map, so it falls through to the ll_small_map branch; the same
            // happens for ll_book and ll_small_book.
            case R.id.ll_map:
                //跳转到poi地图
            case R.id.ll_small_map:
                AppUtils.trackEvent("HomePage", "POIMap");
                openPoiMap();
                break;
            case R.id.ll_book:
                //跳转到定制公交
            case R.id.ll_small_book:
                AppUtils.trackEvent("HomePage", "OrderBus");
                openCustomBus();
                break;
            case R.id.ll_favourit:
            case R.id.ll_small_favourit:
                //跳转到线路收藏
                AppUtils.trackEvent("HomePage", "Collect");
                PageNavigator.openFavourite();
                break;
            case R.id.btn_retry:
                //重试按钮
                requestLocationPermission();
                break;
            case R.id.lay_infor:
                //跳转到消息详情
                AppUtils.trackEvent("Announcement", "HomePage");
                openNotice();
                break;
            case R.id.btn_location_retry:
                requestLocationPermission();
                break;
        }
    }

    private void openAlipay() {
        ((HomePresenter) presenter).openAlipay();
    }

    /**
     * Only subtype "h5" with a non-empty config opens a web page, using the config string as its
     * address. A missing entry, an empty subtype, "schema", any other subtype, or "h5" with an
     * empty config all open the in-app custom bus page.
     */
    private void openCustomBus() {
        AppConfigManager manager = new AppConfigManager();
        AppGlobalConfigEntity entity = manager.getConfigEntity("custombus");
        if (entity != null) {
            String subType = entity.getSubType();
            String config = entity.getConfig();
            if (!TextUtils.isEmpty(subType)) {
                if ("schema".equals(subType)) {
                    PageNavigator.openCustomBus();
                } else if ("h5".equals(subType)) {
                    if (!TextUtils.isEmpty(config)) {
                        PageNavigator.openWebPage(config);
                    } else {
                        PageNavigator.openCustomBus();
                    }
                } else {
                    PageNavigator.openCustomBus();
                }
            } else {
                PageNavigator.openCustomBus();
            }
        } else {
            PageNavigator.openCustomBus();
        }
    }

    /**
     * Nothing happens until showNotice has stored an item; the presenter loads the detail by the
     * notice id.
     */
    private void openNotice() {
        if (noticeItem != null) {
            int id = noticeItem.getId();
            ((HomePresenter) presenter).loadNoticeDetail(id);
        }
    }

    private void openWeatherDetail() {
        PageNavigator.openWeather();
    }

    private void openPoiMap() {
        PageNavigator.openPoiMap(false);
    }

    /**
     * An empty list switches to state 2. Otherwise the adapter is created once, given its footer
     * after it is attached, and refreshed with prepareData and notifyDataSetChanged on later
     * calls. Other listeners are told about the new data only when stops exist.
     */
    private void showNearbyStops() {
        if (nearbyStops == null || nearbyStops.isEmpty()) {
            mStateView.setViewState(2);
        } else {
            mStateView.setViewState(0);
            if (nearbyStopAdapter == null) {
                nearbyStopAdapter = new NearbyStopAdapter(nearbyStops);
                nearbyStopAdapter.prepareData();
                mStateView.setViewState(0);
                mRecyclerView.setAdapter(nearbyStopAdapter);
                View footerView = LayoutInflater.from(AppUtils.getContext())
                        .inflate(R.layout.item_home_nearbystop_foot, (ViewGroup) mRecyclerView.getParent(), false);
                nearbyStopAdapter.addFooterView(footerView);
            } else {
                nearbyStopAdapter.prepareData();
                mStateView.setViewState(0);
                nearbyStopAdapter.notifyDataSetChanged();
            }

            notifyMainDataChanged();
        }
    }

    private void notifyMainDataChanged() {
        // While AppConfig reports navigation in progress, no HomeDataRefreshEvent is posted.
        if (AppConfig.getInstance().isNavigating) return;

        //通过event通知刷新首页数据
        EventBus.getDefault().post(new HomeDataRefreshEvent());
    }

    /**
     * Shared by both swipe layouts; the spinner stops later through stopRefreshing on location
     * failure, load completion, load error or a denied permission.
     */
    @Override
    public void onRefresh() {
        refreshLocation();
    }

    @Override
    public void onDestroy() {
        // Polling and the location callback are cleared before unregistering, so no location
        // result or timer run reaches the fragment after destruction.
        super.onDestroy();
        stopLocationTimer();
        EventBus.getDefault().unregister(this);
    }

    //订阅到轮询的取消
    @Subscribe
    public void onEventMainThread(LocationPollEvent stopPollEvent) {
        // Only an event that reports polling as off stops the timer; an event with polling on does
        // not restart it.
        if (!stopPollEvent.isPolling()) {
            stopLocationTimer();
        }
    }

    //订阅到刷新消息
    @Subscribe
    public void onEventMainThread(RefreshEvent2 event) {
        // Handled like a pull-to-refresh: it goes through the permission request.
        refreshLocation();
    }

    //订阅到首页图标刷新
    @Subscribe
    public void onEventMainThread(CityChangeEvent event) {
        // Each view is removed from its parent before being re-added, because Android's addView
        // throws for a child that already has a parent; this also keeps the icon order fixed.
        mLlSmallTop.removeAllViews();
        mLlSmallTop.addView(mLlSmallFavourit);
        mLlSmallTop.addView(mLlSmallMap);

        mLlTop.removeAllViews();
        mLlTop.addView(mLlPay);
        mLlTop.addView(mLlFavourit);
        mLlTop.addView(mLlMap);

        // The book icons are added last and only when the event allows the custom bus, so they can
        // disappear on one city change and come back on a later one.
        if (event.isShowCustomBus()) {
            mLlTop.addView(mLlBook);
            mLlSmallTop.addView(mLlSmallBook);
        }
    }

    //触发一次定位
    private void refreshLocation() {
        // Locating starts only from getLocationYes, so every refresh path, timer runs included,
        // checks the permission first.
        requestLocationPermission();
    }

    //开始轮询刷新定位
    private void startLocationTimer() {
        // Removing first means repeated calls never run two chains of refreshTask at once; post
        // runs the first refresh on the next loop pass, not after a delay.
        handler.removeCallbacks(refreshTask);
        handler.post(refreshTask);
    }

    //停止轮询并移除定位回调
    private void stopLocationTimer() {
        if (handler != null) {
            // Passing null removes every pending callback and message on this handler, including
            // refreshTask and the delayed post from the permission dialog.
            handler.removeCallbacksAndMessages(null);
        }
        LocationHelper.getInstance().setLocationCallback(null);
    }

    //获取经纬度回调
    @Override
    public void onLocationSuccess() {
        // The first fix loads the city list (with true); once onCitiesLoaded has found a city,
        // later fixes only reload the city info.
        if (!citiesLoaded) {
            ((HomePresenter) presenter).loadCities(true);
        } else {
            loadCityInfo();
        }
    }

    @Override
    public void onLocationFailed() {
        // Only the spinners stop; the state view keeps whatever it showed.
        stopRefreshing();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionYes(123)
    private void getLocationYes(List<String> grantedPermissions) {
        // The full-screen state 3 appears only when no stops are listed, so existing stops stay
        // visible while locating again. The callback is set before locating starts so the first
        // result is not missed.
        if (nearbyStops.isEmpty()) {
            mStateView.setViewState(3);
        }
        LocationHelper locationHelper = LocationHelper.getInstance();
        locationHelper.setLocationCallback(this);
        locationHelper.startLocation();

        //网络提示
        checkNetworkError();
    }

    private void checkNetworkError() {
        // The error state with a toast appears only when there is nothing to show and no network;
        // with stops on screen a network loss shows nothing.
        if (nearbyStops.isEmpty() && !AppUtils.isNetworkAvailable()) {
            mStateView.setViewState(1);
            AppUtils.showToastRes(R.string.net_error);
        }
    }

    @PermissionNo(123)
    private void getLocationNo(List<String> deniedPermissions) {
        // A denial stops both spinners and all polling; any dialog from an earlier denial is
        // dismissed first, so dialogs never stack.
        stopRefreshing();
        //没有权限，停止定时器轮询
        handler.removeCallbacksAndMessages(null);
        //弹出引导到设置页面的对话框
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        // The dialog cannot be cancelled, so the user must pick one of its two buttons. Going to
        // settings does not restart polling.
        permissionDialog = new AlertDialog.Builder(activity)
                .setTitle(getString(R.string.friendly_reminder))
                .setMessage(getString(R.string.no_location_permission))
                .setPositiveButton(getString(R.string.go_setting), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's system settings page, built from a package: URI with
                        // the package name.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", AppUtils.getContext().getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Permission is checked again here, since it may have changed; the result
                        // is stored before the city info load, which then runs with or without a
                        // valid location.
                        boolean hasPermission = AndPermission.hasPermission(AppUtils.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
                        LocationManager.getInstance().setLocationValid(hasPermission);
                        loadCityInfo();
                        // postDelayed rather than post: polling resumes only after one full
                        // interval, so the permission prompt and this dialog do not come straight
                        // back.
                        handler.postDelayed(refreshTask, AppUtils.getRefreshInterval());
                    }
                })
                .setCancelable(false)
                .show();
    }

    @Override
    public void onLoadComplete() {
        stopRefreshing();
    }

    @Override
    public void onLoadError() {
        if (nearbyStops.isEmpty()) {
            mStateView.setViewState(1);
        }
        stopRefreshing();
    }

    private void stopRefreshing() {
        if (mSwipe.isRefreshing()) {
            mSwipe.setRefreshing(false);
        }
        if (emptySwipe.isRefreshing()) {
            emptySwipe.setRefreshing(false);
        }
    }

    @Override
    public void setLoadingVisible(boolean isShow) {
        if (isShow) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    @Override
    public void restoreViewState(boolean isWeather) {
        if (nearbyStops.isEmpty()) {
            mStateView.setViewState(3);
        } else {
            mStateView.setViewState(0);
        }
    }

    @Override
    public void showNotice(HomeNoticeInfo homeNoticeInfo) {
        if (homeNoticeInfo != null) {
            noticeItem = homeNoticeInfo.getItem();
            if (noticeItem == null) {
                mLayInfor.setVisibility(View.GONE);
            } else {
                String title = noticeItem.getTitle();
                if (TextUtils.isEmpty(title)) {
                    mLayInfor.setVisibility(View.GONE);
                } else {
                    mLayInfor.setVisibility(View.VISIBLE);
                    mTvInfor.setText(title);
                }
            }
        }
    }

    @Override
    public void setNearbyStops(ArrayList<NearbyStopInfo.ItemsBean> nearbyStops) {
        if (nearbyStops != null && !nearbyStops.isEmpty()) {
            this.nearbyStops.clear();
            this.nearbyStops.addAll(nearbyStops);
            showNearbyStops();
        } else {
            mStateView.setViewState(2);
        }
    }

    @Override
    public void showMessagePoint(boolean hasNew) {
        // INVISIBLE keeps the dot's layout space when there is no new message.
        mIvPoint.setVisibility(hasNew ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showInformationDetail(BuslineInformationInfo buslineInformationInfo) {
        if (buslineInformationInfo != null) {
            InformationInfo.ItemsBean item = buslineInformationInfo.getItem();
            if (item != null) {
                if (TextUtils.isEmpty(item.getH5())) {
                    PageNavigator.openInformationDetail("", item);
                } else {
                    PageNavigator.openWebPage(item.getH5());
                }
            }
        }
    }

    @Override
    public void onCitiesLoaded(CitiesInfo citiesInfo, boolean hasCity) {
        if (hasCity) {
            citiesLoaded = true;
            loadCityInfo();
        } else if (citiesInfo != null) {
            CitiesInfo.ItemBean item = citiesInfo.getItem();
            if (item != null) {
                //弹出选择城市的对话框
                showCityPicker(item);
            } else {
                //重新获取城市列表数据
                ((HomePresenter) presenter).reloadCities();
            }
        }
    }

    @Override
    public void showWeather(SimpleWeatherInfo weatherInfo) {
        if (weatherInfo != null) {
            mTvTemp.setVisibility(weatherInfo.isShowTvTemp() ? View.VISIBLE : View.GONE);
            mIvTemp.setVisibility(weatherInfo.isShowIvTemp() ? View.VISIBLE : View.GONE);
            String temp = weatherInfo.getTemp();
            mTvTemp.setText(TextUtils.isEmpty(temp) ? "" : (temp + "°C"));
            int drawableId = weatherInfo.getDrawableId();
            if (drawableId != 0) {
                mIvTemp.setImageResource(drawableId);
            }
        }
    }

    /**
     * The current city name falls back to an empty string, so the equals check below never sees a
     * null. An empty or null list shows no picker.
     */
    private void showCityPicker(CitiesInfo.ItemBean citiesBean) {
        final List<CitiesInfo.ItemBean.SupportCitiesBean> supportCities = citiesBean.getSupportCities();
        final String currentCity;
        if (citiesBean.getCurrentCity() != null) {
            currentCity = citiesBean.getCurrentCity().getName();
        } else {
            currentCity = "";
        }

        if (supportCities != null && !supportCities.isEmpty()) {
            // Array positions match list indices, so the position the picker returns maps straight
            // back to supportCities; a null entry leaves a null name in its slot.
            String[] cityArr = new String[supportCities.size()];
            for (int i = 0; i < supportCities.size(); i++) {
                CitiesInfo.ItemBean.SupportCitiesBean supportCitiesBean = supportCities.get(i);
                if (supportCitiesBean != null) {
                    cityArr[i] = supportCitiesBean.getName();
                }
            }

            final AlertView alertView = new AlertView(null, null, getString(R.string.cancel), null, cityArr, activity,
                    AlertView.Style.ActionSheet, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    // Position -1 is skipped, so nothing changes then. A chosen city stops
                    // locating, clears the stored city data and stores the chosen city's code and
                    // coordinates. The location counts as valid only when the chosen name equals
                    // the current city's name. Then the cache is reset and refreshAll restarts the
                    // whole load.
                    if (position != -1) {
                        LocationHelper.getInstance().stopLocation();
                        CitiesInfo.ItemBean.SupportCitiesBean supportCitiesBean = supportCities.get(position);
                        if (supportCitiesBean != null) {
                            MyApplication.getInstance().clearCityData();
                            LocationManager.getInstance().setCityName(supportCitiesBean.getName()).setCityCode(supportCitiesBean.getCode())
                                    .setLatitude(supportCitiesBean.getLatitude()).setLongitude(supportCitiesBean.getLongitude())
                                    .setLocationValid(currentCity.equals(supportCitiesBean.getName()));
                            ((HomePresenter) presenter).resetCache();
                            refreshAll();
                        }
                    }
                }
            });
            alertView.setCancelable(true);
            alertView.show();
        }
    }
}
