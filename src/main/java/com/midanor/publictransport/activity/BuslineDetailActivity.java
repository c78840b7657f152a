package com.midanor.publictransport.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.services.busline.BusLineQuery;
import com.midanor.publictransport.R;
import com.midanor.publictransport.adapter.BuslineStopAdapter;
import com.midanor.publictransport.app.MyApplication;
import com.midanor.publictransport.support.BuryingPointTracker;
import com.midanor.publictransport.location.LocationHelper;
import com.midanor.publictransport.base.BaseMvpActivity;
import com.midanor.publictransport.bean.AddFavouritInfo;
import com.midanor.publictransport.bean.AlertInfo;
import com.midanor.publictransport.bean.BuslineDetailInfo;
import com.midanor.publictransport.bean.BuslineDetailRouterInfo;
import com.midanor.publictransport.bean.BuslineInformationInfo;
import com.midanor.publictransport.bean.BuslineNoticeInfo;
import com.midanor.publictransport.bean.BuslineRouteInfo;
import com.midanor.publictransport.bean.CommitErrorRouteInfo;
import com.midanor.publictransport.bean.InformationInfo;
import com.midanor.publictransport.bean.NextBusByRouteStopIdInfo;
import com.midanor.publictransport.bean.PayInfo;
import com.midanor.publictransport.bean.RouteActivityInfo;
import com.midanor.publictransport.bean.StationDetailRouteInfo;
import com.midanor.publictransport.bean.TimetableInfo;
import com.midanor.publictransport.event.AlertChangedEvent;
import com.midanor.publictransport.event.AlertRemovedEvent;
import com.midanor.publictransport.listener.NoBusClickListener;
import com.midanor.publictransport.greendao.entity.BuslineNoticeEntity;
import com.midanor.publictransport.greendao.gen.BuslineNoticeEntityDao;
import com.midanor.publictransport.manager.LocationManager;
import com.midanor.publictransport.manager.PageNavigator;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.presenter.BuslineDetailPresenter;
import com.midanor.publictransport.mvp.presenter.contract.BuslineDetailView;
import com.midanor.publictransport.mvp.utils.RxLifecycleUtils;
import com.midanor.publictransport.utils.AppUtils;
import com.midanor.publictransport.utils.ImageLoader2;
import com.midanor.publictransport.utils.SpUtils;
import com.midanor.publictransport.view.AutoAdjustRecylerView;
import com.midanor.publictransport.view.BuslineInfoView;
import com.midanor.publictransport.view.BuslineRealTimeView;
import com.midanor.publictransport.view.BuslineSheduleView;
import com.midanor.publictransport.view.MarqueeTextView;
import com.midanor.publictransport.view.MultiStateView;
import com.midanor.publictransport.view.RemindPicker;
import com.midanor.publictransport.view.RemindPopupView;
import com.midanor.publictransport.view.ScrollSpeedLinearLayoutManger;
import com.midanor.publictransport.view.StopItemClickListener;
import com.midanor.publictransport.view.ToastTipView;
import com.midanor.publictransport.view.dialog.RemindDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Line detail screen. It shows one bus line's stops and polls for real-time buses. Lookups are by
 * whole route (MODE_ROUTE) or by one selected stop (MODE_STOP), and it handles favourites, arrival
 * reminders, notices, timetable and pay.
 */
@Route(path = "/app/buslinedetail")
public class BuslineDetailActivity extends BaseMvpActivity implements AdapterView.OnItemClickListener,
        NoBusClickListener, BuslineDetailView, StopItemClickListener {

    /**
     * Route mode sends requestParams through queryNearbyBuses; it is used on first load and after
     * switching direction.
     */
    private static final int MODE_ROUTE = 0;
    /**
     * Stop mode queries the next bus for stops[stopIndex]; it is entered when a stop is tapped.
     */
    private static final int MODE_STOP = 1;

    /**
     * Milliseconds. A title tap that comes sooner than this after the previous one extends the tap
     * streak; a slower tap resets it.
     */
    private static final long DOUBLE_CLICK_INTERVAL = 200;

    // views
    @BindView(R.id.fl_real_time)
    FrameLayout mFlRealTime;
    @BindView(R.id.fl_top)
    FrameLayout mFlTop;
    @BindView(R.id.recyclerView)
    AutoAdjustRecylerView mRecyclerView;
    @BindView(R.id.iv_remind)
    ImageView mIvRemind;
    @BindView(R.id.ll_remind)
    LinearLayout mLlRemind;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_favourit)
    TextView mTvFavourit;
    @BindView(R.id.ll_refresh)
    LinearLayout mLlRefresh;
    @BindView(R.id.ll_commit_error)
    LinearLayout mLlCommitError;
    @BindView(R.id.ll_trasnfer)
    LinearLayout mLlTrasnfer;
    @BindView(R.id.iv_favourit)
    ImageView mIvFavourit;
    @BindView(R.id.ll_favourit)
    LinearLayout mLlFavourit;
    @BindView(R.id.tv_headerRight)
    TextView mTvHeaderRight;
    @BindView(R.id.tv_headerTitle)
    TextView mTvHeaderTitle;
    @BindView(R.id.iv_trans)
    ImageView mIvTrans;
    @BindView(R.id.iv_bus_time)
    ImageView mIvBusTime;
    @BindView(R.id.fl_tip)
    FrameLayout mFlTip;
    @BindView(R.id.tv_know)
    TextView mBtnKnow;
    @BindView(R.id.lay_infor)
    LinearLayout mLayInfor;
    @BindView(R.id.tv_infor)
    MarqueeTextView mTvInfor;
    @BindView(R.id.iv_bus_pay)
    ImageView mIvBusPay;
    @BindView(R.id.iv_route_acivity)
    ImageView mIvRouteAcivity;
    @BindView(R.id.stateView)
    MultiStateView mStateView;

    private Button retryButton;
    private Button locationRetryButton;

    private BuslineInfoView infoView;
    /**
     * This list is handed to BuslineStopAdapter, and updateStops clears and refills it in place
     * before notifyDataSetChanged, so the field is never reassigned.
     */
    private ArrayList<BuslineDetailInfo.ItemsBean.RoutesBean.StopsBean> stops = new ArrayList<>();
    private BuslineStopAdapter stopAdapter;
    private ScrollSpeedLinearLayoutManger layoutManager;
    private BuslineRealTimeView realTimeView;
    private String stopId;
    private String routeId;
    @Autowired(name = "buslinedetail_info")
    BuslineDetailRouterInfo routerInfo;
    private String action;
    private String buslineName;
    private BusLineQuery busLineQuery;
    private String opRouteId;
    private BuslineDetailInfo.ItemsBean.RoutesBean opRoute;
    private boolean routeLoaded;
    /**
     * Passed to the presenter with each query. It is true after the refresh and direction buttons,
     * and false for timer ticks, stop taps and alert changes.
     */
    private boolean forceRefresh;
    private int favouriteId;
    private boolean favourited;
    private BuryingPointTracker buryingPointTracker;
    private Disposable timerDisposable;
    private BuslineNoticeInfo.ItemBean noticeItem;
    private PayInfo payInfo;
    private PayInfo.ItemBean payItem;
    private TimetableInfo.ItemBean timetableItem;
    private String busId;
    private BuslineSheduleView scheduleView;
    private int preCount;
    private PopupWindow remindPopup;
    private boolean alertOn;
    private RemindDialog remindDialog;
    private String stopName;
    private String title;
    private int alertId;
    private String activityH5;
    private View tipView;
    private int lineCount;
    private BuslineDetailInfo.ItemsBean.RoutesBean currentRoute;
    /**
     * When true, the next route update rebuilds the adapter and scrolls to the current stop. It is
     * set again on permission grant, direction switch and the title tap streak.
     */
    private boolean firstLoad = true;
    private int sameTapCount = 0;
    private boolean firstRealTime = true;
    /**
     * Cleared after the title tap streak fires once, so that reload can happen only once per
     * screen instance.
     */
    private boolean autoRefreshEnabled = true;
    private long lastTapTime;
    private BuslineDetailInfo routeDetail;
    private double userLat;
    private double userLng;
    /**
     * Zero-based index into stops. It is derived from the server's seqNo as seqNo - 1, or taken
     * from a tapped position.
     */
    private int stopIndex;
    private int requestMode;
    /**
     * Base parameters for the route-mode query. initView fills them from the router info,
     * switchDirection replaces them, and requestNearbyBuses adds location and device id on each
     * call.
     */
    private HashMap<String, String> requestParams = new HashMap<>();


    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    protected BuslineDetailPresenter createPresenter() {
        return new BuslineDetailPresenter(this);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_busline_detail;
    }

    @Override
    public void initView() {
        PageNavigator.register(this);
        EventBus.getDefault().register(this);
        // State 1 carries the generic retry button and state 4 the location retry button;
        // setViewState(1) and (4) elsewhere rely on this.
        retryButton = (Button) mStateView.getStateView(1).findViewById(R.id.btn_retry);
        locationRetryButton = (Button) mStateView.getStateView(4).findViewById(R.id.btn_location_retry);
        mRecyclerView.setVerticalScrollBarEnabled(false);
        layoutManager = new ScrollSpeedLinearLayoutManger(this);
        layoutManager.setOrientation(ScrollSpeedLinearLayoutManger.HORIZONTAL);
        layoutManager.setSlowScrollSpeed();//滑动速度
        mRecyclerView.setLayoutManager(layoutManager);
        infoView = new BuslineInfoView(this);
        mFlTop.addView(infoView);
        realTimeView = new BuslineRealTimeView(AppUtils.getContext());
        mFlRealTime.addView(realTimeView);
        // A missing router info or action becomes "", which matches neither branch below, so
        // requestParams stays without a route key.
        action = routerInfo != null && !TextUtils.isEmpty(routerInfo.getAction()) ? routerInfo.getAction() : "";
        if ("com.midanor.publictransport.BuslineDetailActivity.FromSearchActivity".equals(action)
                || "com.midanor.publictransport.HOME_LINE".equals(action)) {
            if (routerInfo != null) {
                routeId = routerInfo.getBuslineId();
                opRouteId = routerInfo.getBuslineOpId();
                buslineName = routerInfo.getBuslineName();
                requestParams.clear();
                if (TextUtils.isEmpty(opRouteId)) {
                    requestParams.put("routeId", routeId);
                } else {
                    // Both directions are sent comma-joined, for example routeId "12" and
                    // opRouteId "34" give "12,34".
                    requestParams.put("routeId", routeId + "," + opRouteId);
                }
            }
        } else if ("com.midanor.publictransport.TRANS_LINE".equals(action)) {
            if (routerInfo != null) {
                buslineName = routerInfo.getBuslineName();
                routeId = routerInfo.getBuslineId();
                // Lines opened from the transfer flow are queried under a different key,
                // amapRouteId, and send no opposite id.
                requestParams.put("amapRouteId", routeId);
            }
        }
        // Falls back to a generic title until a route loads; showRouteDetail then replaces it with
        // the loaded route name.
        title = TextUtils.isEmpty(buslineName) ?
                getResources().getString(R.string.buslin_detail) : buslineName + getResources().getString(R.string.detail);
        mTvHeaderTitle.setText(title);
        mTvHeaderRight.setText(getString(R.string.map));
        mTvHeaderRight.setVisibility(View.GONE);
        requestMode = MODE_ROUTE;
        // State 3 is also what onLoadEmpty shows while no stops have been loaded.
        mStateView.setViewState(3);
        setupTitleTripleTap();
    }

    // A quick series of taps on the title (once the route is shown) reloads the line from scratch
    private void setupTitleTripleTap() {
        com.jakewharton.rxbinding2.view.RxView.clicks(mTvHeaderTitle)
                .map(new Function<Object, Boolean>() {
                    @Override
                    public Boolean apply(@NonNull Object o) throws Exception {
                        long now = SystemClock.uptimeMillis();
                        long duration = now - lastTapTime;
                        lastTapTime = now;
                        // Only the gap to the previous tap counts, so the first tap after a pause
                        // is never a quick tap.
                        boolean doubleTap = duration < DOUBLE_CLICK_INTERVAL;
                        return doubleTap;
                    }
                })
                .filter(new Predicate<Boolean>() {
                    @Override
                    public boolean test(@NonNull Boolean doubleTap) throws Exception {
                        if (doubleTap) {
                            sameTapCount++;
                        } else {
                            sameTapCount = 0;
                        }
                        // Fires on the sixth tap when all five gaps were under 200 ms. The count
                        // keeps rising past 5, so the check holds only once per streak, and only
                        // after a route has loaded.
                        return 5 == sameTapCount && autoRefreshEnabled && routeLoaded;
                    }
                })
                .compose(RxLifecycleUtils.bindLifecycle(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean doubleTap) throws Exception {
                        // Rebuilds the stop list and scroll position as on a first load; clearing
                        // autoRefreshEnabled blocks this reload from firing again.
                        firstRealTime = false;
                        firstLoad = true;
                        autoRefreshEnabled = false;
                        refreshData();
                    }
                });
    }

    private void queryRouteDistanceParams() {
        // An empty routeId is sent when no route is loaded yet.
        String routeId = currentRoute != null && currentRoute.getRoute() != null ? currentRoute.getRoute().getRouteId() : "";
        HashMap<String, String> params = new HashMap<>();
        params.put("userLat", String.valueOf(userLat));
        params.put("userLng", String.valueOf(userLng));
        params.put("routeId", routeId);
        params.put("platform", "Android");
        ((BuslineDetailPresenter) mPresenter).queryRouteDistance(params);
    }

    private void requestRouteStatus() {
        String currentRouteId = currentRoute != null && currentRoute.getRoute() != null ? currentRoute.getRoute().getRouteId() :"";
        ((BuslineDetailPresenter) mPresenter).queryRouteStatus(currentRouteId);
    }

    private void requestLineTip() {
        // The line tip is queried only once the one-time tip overlay has been dismissed.
        if (SpUtils.getBoolean("is_showed_line_tip", false)) {
            ((BuslineDetailPresenter) mPresenter).queryLineTip(routeId);
        }
    }

    private void refreshData() {
        requestNextBus();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start. A granted result restarts location and the polling timer, pairing
        // with the location stop in onPause.
        requestLocationPermission();
    }

    private void requestNextBus() {
        userLat = LocationManager.getInstance().getLatitude();
        userLng = LocationManager.getInstance().getLongitude();
        switch (requestMode) {
            case MODE_ROUTE:
                requestNearbyBuses(userLat, userLng);
                break;
            case MODE_STOP:
                // Stop mode does nothing when stopIndex is past the end of the list or the stop
                // entry has no routeStop.
                if (stops == null || stopIndex >= stops.size()) {
                    break;
                }
                BuslineDetailInfo.ItemsBean.RoutesBean.StopsBean stopsBean = stops.get(stopIndex);
                if (stopsBean == null || stopsBean.getRouteStop() == null) {
                    break;
                }
                String routeId = stopsBean.getRouteStop().getRouteId();
                String stopId = stopsBean.getRouteStop().getStopId();
                HashMap<String, String> params = new HashMap<>();
                params.put("routeId", routeId);
                params.put("stopId", stopId);
                params.put("userLat", String.valueOf(userLat));
                params.put("userLng", String.valueOf(userLng));
                params.put("deviceId", SpUtils.getString("deviceId", ""));
                ((BuslineDetailPresenter) mPresenter).queryNextBus(params, forceRefresh);
                break;
            default:
                break;
        }
    }

    private void updateFavouriteView() {
        mIvFavourit.setImageResource(favourited ? R.drawable.collection_z_on : R.drawable.collection_z_off);
        mTvFavourit.setText(favourited ? getString(R.string.favourited) : getString(R.string.favourit));
    }

    private void showRouteDetail() {

        mTvHeaderRight.setVisibility(View.VISIBLE);
        mStateView.setViewState(0);
        // Requires currentRoute and its route to be non-null; both callers in onRouteDetailLoaded
        // set currentRoute first.
        mTvHeaderTitle.setText(currentRoute.getRoute().getRouteName() + getResources().getString(R.string.detail));
        routeLoaded = true;
        infoView.setRoute(currentRoute);
        updateRegularIcon();
        updateFavouriteView();
        updateStops();
    }

    private void updateRegularIcon() {
        if (currentRoute == null) {
            return;
        }
        BuslineDetailInfo.ItemsBean.RoutesBean.RouteBean routeBean = currentRoute.getRoute();
        if (routeBean != null) {
            // Dropping the cached timetable makes the next timetable tap fetch it again for the
            // newly shown route.
            timetableItem = null;
            mIvBusTime.setVisibility(routeBean.isRegular() ? View.VISIBLE : View.GONE);
        }
    }

    private void updateStops() {

        stops.clear();
        stops.addAll(currentRoute.getStops());
        updateNextBus(currentRoute);
    }

    /**
     * Copies alert, stop and bus state from the route's nextBuses block. Adapter and scroll
     * updates happen only when that block is present; the real-time view is bound either way.
     */
    private void updateNextBus(BuslineDetailInfo.ItemsBean.RoutesBean routesBean) {
        BuslineDetailInfo.ItemsBean.RoutesBean.NextBusesBean nextBusesBean = routesBean.getNextBuses();
        if (nextBusesBean != null) {
            stopId = nextBusesBean.getStopId();
            routeId = nextBusesBean.getRouteId();
            alertId = nextBusesBean.getAlertId();
            alertOn = nextBusesBean.isAlert();
            preCount = nextBusesBean.getPreCount();

            mIvRemind.setSelected(nextBusesBean.isAlert());
            // seqNo is one-based, for example seqNo 3 selects stops.get(2).
            stopIndex = nextBusesBean.getSeqNo() - 1;
            stopName = getCurrentStopName();
            // Only the first bus's id is kept; an empty, null or null-headed bus list gives "".
            busId = nextBusesBean.getBuses() != null && !nextBusesBean.getBuses().isEmpty() && nextBusesBean.getBuses().get(0) != null ?
                    nextBusesBean.getBuses().get(0).getBusId() : "";

            if (firstLoad) {
                firstLoad = false;
                // Forces a fresh adapter below so the list is re-scrolled to the current stop,
                // instead of only refreshing data in place.
                stopAdapter = null;
            }
            if (stopAdapter == null) {
                stopAdapter = new BuslineStopAdapter(stops);
                // A new adapter starts without per-stop overlay data; onNextBusLoaded supplies it
                // later in stop mode.
                stopAdapter.setStops(null);

                mRecyclerView.setAdapter(stopAdapter);
                mRecyclerView.scrollToPosition(stopIndex);
                // Posted so the custom scroll runs after the recycler has laid out the new
                // adapter's items; scrollToPosition only brings the index roughly into view.
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.scrollToStop(stopIndex);
                    }
                });
            } else {
                stopAdapter.notifyDataSetChanged();
            }
            stopAdapter.setBusId(busId);
            stopAdapter.setStopItemClickListener(this);
            stopAdapter.setSelectedIndex(stopIndex);
        }
        realTimeView.bindRoute(routesBean, firstRealTime);
        updateTip();
    }

    private void updateRealTime(BuslineDetailInfo.ItemsBean.RoutesBean.NextBusesBean nextBusesBean) {
        realTimeView.bindNextBuses(nextBusesBean, firstRealTime);
        updateTip();
    }

    private void updateTip() {

        boolean tip = SpUtils.getBoolean("is_showed_line_tip", false);
        lineCount = realTimeView.getSize();
        // The overlay appears only until the user taps its button once, which persists the flag.
        // It is also skipped while the real-time view has no lines.
        if (!tip && lineCount > 0) {
            mFlTip.setVisibility(View.VISIBLE);
            tipView = View.inflate(AppUtils.getContext(), R.layout.layout_line_tip, null);
            ImageView ivLineBtn = (ImageView) tipView.findViewById(R.id.iv_line_btn);
            // Cleared before adding because this runs on every refresh; otherwise copies of the
            // tip would stack up.
            mFlTip.removeAllViews();
            mFlTip.addView(tipView);
            ivLineBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFlTip.removeView(tipView);
                    mFlTip.setVisibility(View.GONE);
                    SpUtils.putBoolean("is_showed_line_tip", true);
                }
            });
        } else {
            mFlTip.setVisibility(View.GONE);
        }
    }

    private void requestNearbyBuses(double lat, double lng) {
        requestParams.put("userLat", String.valueOf(lat));
        requestParams.put("userLng", String.valueOf(lng));
        requestParams.put("deviceId", SpUtils.getString("deviceId", ""));
        ((BuslineDetailPresenter) mPresenter).queryNearbyBuses(requestParams, forceRefresh);
    }

    @Override
    public void initOnClick() {
        mLlCommitError.setOnClickListener(this);
        mLlFavourit.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mLlTrasnfer.setOnClickListener(this);
        mLlRefresh.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        mLlRemind.setOnClickListener(this);
        realTimeView.setOnNoBusClickListener(this);
        locationRetryButton.setOnClickListener(this);
        mTvHeaderRight.setOnClickListener(this);
        mIvTrans.setOnClickListener(this);
        mIvBusTime.setOnClickListener(this);
        mBtnKnow.setOnClickListener(this);
        mTvInfor.setOnClickListener(this);
        mIvBusPay.setOnClickListener(this);
        mIvRouteAcivity.setOnClickListener(this);

        // These tags feed trackClick; a view without a tag is not tracked there.
        mTvHeaderRight.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "map"));
        mLlFavourit.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "collect"));
        mLlTrasnfer.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "changeDirection"));
        mLlRefresh.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "refresh"));
        mLlRemind.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "notify"));
        mLlCommitError.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "errorRecovery"));
        mBtnKnow.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "noticeIKnow"));
        mTvInfor.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "lineNotice"));
        mIvBusTime.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "timeTable"));
        mIvTrans.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "stationTransfer"));
        mIvBusPay.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "pay"));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_favourit:
                AppUtils.trackEvent("Collect", "RouteDetail");
                toggleFavourite();
                break;
            case R.id.ll_trasnfer:
                AppUtils.trackEvent("Exchange", "RouteDetail");
                // A direction switch reloads the opposite route with forced refresh.
                forceRefresh = true;
                switchDirection();
                break;
            case R.id.ll_refresh:
                AppUtils.trackEvent("Refresh", "RouteDetail");
                forceRefresh = true;
                refreshNextBus();
                break;
            case R.id.ll_remind:
                AppUtils.trackEvent("Alarm", "RouteDetail");
                showRemindPicker();
                break;
            case R.id.ll_commit_error:
                AppUtils.trackEvent("ErrorCorrection", "RouteDetail");
                openErrorCorrection();
                break;
            case R.id.iv_bus_pay:
                AppUtils.trackEvent("RouteDetail", "Alipay");
                ((BuslineDetailPresenter) mPresenter).requestPay(payItem);
                break;
            case R.id.iv_bus_time:
                requestTimetable();
                break;
            case R.id.iv_trans:
                openStationTransfer();
                break;
            case R.id.iv_route_acivity:
                openActivityRoute();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_headerRight:
                openRouteMap();
                break;
            case R.id.btn_location_retry:
                retryLoad();
                break;
            case R.id.btn_retry:
                retryLoad();
                break;
            case R.id.tv_infor:
                requestNotice();
                break;
            case R.id.tv_know:
                hideNotice();
                break;
            default:

                break;
        }
    }

    private void openActivityRoute() {
        if (!TextUtils.isEmpty(activityH5)) {
            AppUtils.trackEvent("ActivityRoute", "RouteDetail");
            PageNavigator.openWebPage(activityH5);
        }
    }

    private void requestTimetable() {
        // The timetable is fetched on first use; onTimetableLoaded caches it and opens the view,
        // and later taps reuse the cache until the route changes.
        if (timetableItem == null) {
            ((BuslineDetailPresenter) mPresenter).queryTimetable(routeId);
        } else {
            showScheduleView();
        }
    }

    private void requestNotice() {
        if (noticeItem != null) {
            // The query uses the announce id, while hideNotice marks read by the notice's own id.
            int id = noticeItem.getAnnounceId();
            ((BuslineDetailPresenter) mPresenter).queryNotice(id);
        }
    }

    private void hideNotice() {
        // Marks the notice read only when the banner was actually visible, so repeated taps send
        // one request.
        if (mLayInfor.getVisibility() == View.VISIBLE) {
            mLayInfor.setVisibility(View.GONE);
            if (noticeItem != null) {
                ((BuslineDetailPresenter) mPresenter).markNoticeRead(noticeItem.getId());
            }
        }
    }

    private void showScheduleView() {
        if (timetableItem == null) {
            return;
        }
        String description = timetableItem.getTimetable();
        String descrip = timetableItem.getSchedDescription();
        if (!TextUtils.isEmpty(description)) {
            // The timetable is a comma-separated string, and each piece becomes one entry. The
            // free-text description is used only when this string is empty; if both are empty,
            // nothing is shown.
            String[] times = description.split(",");
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            scheduleView = new BuslineSheduleView(this, decorView);
            scheduleView.setTimetable(times);
            // Added to the window's decor view so it covers the whole screen, including the title
            // bar; onBackPressed dismisses it before leaving.
            decorView.addView(scheduleView);
        } else if (!TextUtils.isEmpty(descrip)) {
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            scheduleView = new BuslineSheduleView(this, decorView);
            scheduleView.setSchedDescription(descrip);
            decorView.addView(scheduleView);
        }
    }

    @Override
    public void onBackPressed() {
        if (scheduleView != null && scheduleView.isVisible()) {
            scheduleView.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    private void openStationTransfer() {
        if (stops != null && stopIndex < stops.size()) {
            BuslineDetailInfo.ItemsBean.RoutesBean.StopsBean stopsBean = stops.get(stopIndex);
            if (stopsBean != null && stopsBean.getRouteStop() != null) {
                String stopName = stopsBean.getRouteStop().getStopName();
                HashMap<String, String> params = new HashMap<>();
                params.put("stopName", stopName);
                params.put("routeId", routeId);
                StationDetailRouteInfo info = new StationDetailRouteInfo();
                info.setMap(params);
                PageNavigator.openStationDetail(true, info);
            }
        }
    }

    private void openErrorCorrection() {
        CommitErrorRouteInfo info = new CommitErrorRouteInfo();
        info.setRoutesBean(currentRoute);
        info.setOpRoutesBean(opRoute);
        info.setPoisition(stopIndex);
        info.setAction("com.midanor.publictransport.LINE_TO_ERROR");
        PageNavigator.openErrorCorrection(info);
    }

    private void showRemindPicker() {
        // With a reminder already set, a popup shows the current preCount; otherwise a picker
        // dialog offers options for the current stop.
        if (alertOn) {
            RemindPopupView view = new RemindPopupView(AppUtils.getContext());
            view.setTvPreStation(preCount);
            remindPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            remindPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            int location[] = new int[2];
            mLlRemind.getLocationOnScreen(location);

            // The content has not been laid out yet, so it is measured here to get a real size for
            // positioning.
            remindPopup.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int popupWidth = remindPopup.getContentView().getMeasuredWidth();
            int popupHeight = remindPopup.getContentView().getMeasuredHeight();
            // The popup is centred above the button. For example, a button at (100, 800) that is
            // 60 wide with a 120x80 popup gives x = 100 + 30 - 60 = 70 and y = 720.
            remindPopup.showAtLocation(mLlRemind, Gravity.NO_GRAVITY, location[0] + mLlRemind.getWidth() / 2 - popupWidth / 2,
                    location[1] - popupHeight);
        } else {
            remindDialog = new RemindDialog(this);
            RemindPicker view = new RemindPicker(AppUtils.getContext());
            view.setRemindOptions(stopIndex, stopName);
            remindDialog.setContentView(view);
            remindDialog.setCanceledOnTouchOutside(true);
            remindDialog.setCancelable(true);
            remindDialog.show();
        }
    }

    private void retryLoad() {
        requestLocationPermission();
    }

    private void refreshNextBus() {
       refreshData();
    }

    private void switchDirection() {
        // currentRoute and its route must be loaded before this button is used. An empty opposite
        // id means a one-way line, which only shows a toast.
        if (TextUtils.isEmpty(currentRoute.getRoute().getOppositeId())) {
            AppUtils.showToast("当前路线为单向线");
        } else {
            String oppositeId = currentRoute.getRoute().getOppositeId();

            requestMode = MODE_ROUTE;
            // Clears the pay info so the opposite direction reports its own, and rebuilds the stop
            // list from scratch.
            firstLoad = true;
            payInfo = null;
            requestParams.clear();
            // Replaces every route key, including a comma-joined pair or amapRouteId, with the
            // opposite route only.
            requestParams.put("routeId", oppositeId);
            refreshData();
        }
    }

    private void toggleFavourite() {
        if (((BuslineDetailPresenter) mPresenter).isFavourite()) {
            PageNavigator.openLogin(false);
        } else {
            if (favourited) {
                ((BuslineDetailPresenter) mPresenter).cancelFavourite(favouriteId);
            } else {
                ((BuslineDetailPresenter) mPresenter).addFavourite(1, currentRoute.getRoute().getRouteName());
            }
        }
    }

    private void disposeTimer() {
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

    }

    @Override
    public void onStopClick(View v, int position) {
        // stopIndex is updated and scrolled to before the bounds check, so a position past the end
        // still moves the selection.
        stopIndex = position;
        mRecyclerView.scrollToStop(position);
        if (position >= stops.size()) {
            return;
        }
        BuslineDetailInfo.ItemsBean.RoutesBean.StopsBean stopsBean = stops.get(position);
        if (stopsBean == null || stopsBean.getRouteStop() == null) {
            return;
        }
        stopId = stopsBean.getRouteStop().getStopId();
        stopName = stopsBean.getRouteStop().getStopName();
        requestMode = MODE_STOP;
        if (stopAdapter != null) {
            stopAdapter.setSelectedIndex(stopIndex);
        }
        // Stop taps use the normal, non-forced query.
        forceRefresh = false;
        refreshData();
    }

    @Override
    public void onStopLongClick(View v, int position) {
        // do nothing
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocationHelper.getInstance().stopLocation();
    }


    public void startRealTimeRefresh() {
        // The first tick fires immediately, so data is requested as soon as permission is granted,
        // then every refresh interval. Each tick is an unforced refresh in whichever mode is
        // current.
        timerDisposable = Observable.interval(0, AppUtils.getRefreshInterval(), TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindLifecycle(this))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        forceRefresh = false;
                        refreshData();
                    }
                });
    }



    private void openRouteMap() {
        if (currentRoute != null && currentRoute.getRoute() != null) {
            BuslineRouteInfo info = new BuslineRouteInfo();
            info.setBuslineId(currentRoute.getRoute().getRouteId());
            info.setStopId(stopId);
            info.setBuslineName(currentRoute.getRoute().getRouteName());
            info.setCurrentPoi(stopIndex);
            PageNavigator.openRouteMap(info);
        }
    }

    @Override
    public void onNoBusClick(View v) {
        trackClick(v);
        refreshNextBus();
    }

    private void trackClick(View v) {
        String tag = (String) v.getTag(R.id.tag_burying_point);
        // Only views carrying a tracking tag are recorded, and the tracker is created on first
        // use.
        if (!TextUtils.isEmpty(tag)) {
            if (buryingPointTracker == null) {
                buryingPointTracker = new BuryingPointTracker();
            }
            buryingPointTracker.track("View", tag);
        }
    }

    private void requestLocationPermission() {
        AndPermission.with(this).requestCode(123).permission(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}).send();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarded so the library can dispatch to the @PermissionYes and @PermissionNo handlers
        // below.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);

    }

    /**
     * The number 123 must match the one passed in requestLocationPermission.
     */
    @PermissionYes(123)
    private void getLocationYes(List<String> list) {
        LocationHelper.getInstance().startLocation();
        // Each grant rebuilds the stop list on the first update.
        firstLoad = true;
        startRealTimeRefresh();
    }

    @PermissionNo(123)
    private void getLocationNo(List<String> list) {
        // The dialog cannot be dismissed without choosing. Cancel switches to state 4 with the
        // location retry button, and the other choice opens this app's system settings page.
        new AlertDialog.Builder(this).setTitle(getString(R.string.friendly_reminder)).setMessage(getString(R.string.no_location_permission))
                .setPositiveButton(getString(R.string.go_setting),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivity(intent);
                            }
                        })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mStateView.setViewState(4);
                    }
                }).setCancelable(false)
                .show();
    }

    @Override
    public void onRouteDetailLoaded(BuslineDetailInfo detailInfo) {
        if (detailInfo == null) {
            return;
        }
        routeDetail = detailInfo;
        List<BuslineDetailInfo.ItemsBean> items = routeDetail.getItems();
        // A response without items or routes shows state 2 and stops polling; retry restarts
        // polling through the permission request.
        if (items == null || items.size() <= 0 || items.get(0).getRoutes() == null) {
            mStateView.setViewState(2);
            disposeTimer();
            return;
        }
        List<BuslineDetailInfo.ItemsBean.RoutesBean> routes = items.get(0).getRoutes();
        // Only one or two routes are handled; any other count leaves the screen unchanged.
        if (routes.size() == 1 && routes.get(0) != null) {
            currentRoute = routes.get(0);
            if (currentRoute.getRoute() != null) {
                favourited = currentRoute.getRoute().isFavorite();
                favouriteId = currentRoute.getRoute().getFavoriteId();
            }
            showRouteDetail();
            requestLineTip();
            queryRouteDistanceParams();
            requestRouteStatus();
        } else if (routes.size() == 2) {
            BuslineDetailInfo.ItemsBean.RoutesBean routesBean0 = routes.get(0);
            BuslineDetailInfo.ItemsBean.RoutesBean routesBean1 = routes.get(1);
            if (routesBean0 == null && routesBean1 == null) {
                return;
            }
            int score0 = ((BuslineDetailPresenter) mPresenter).calculateScore(routesBean0);
            int score1 = ((BuslineDetailPresenter) mPresenter).calculateScore(routesBean1);
            // The route with the lower score is shown and the other is kept as the opposite
            // direction; on a tie the first one wins.
            currentRoute = score0 <= score1 ? routesBean0 : routesBean1;
            opRoute = score0 <= score1 ? routesBean1 : routesBean0;
            if (currentRoute.getRoute() != null) {
                favourited = currentRoute.getRoute().isFavorite();
                favouriteId = currentRoute.getRoute().getFavoriteId();
            }
            showRouteDetail();
            requestLineTip();
            queryRouteDistanceParams();
            requestRouteStatus();
        }
    }


    @Override
    public void onNoticeLoaded(BuslineNoticeInfo info) {
        if (info == null) {
            return;
        }
        noticeItem = info.getItem();
        if (noticeItem != null) {
            int id = noticeItem.getId();
            List<BuslineNoticeEntity> entitys = MyApplication.getInstance().getDaoSession().getBuslineNoticeEntityDao()
            .queryBuilder().where(BuslineNoticeEntityDao.Properties.NoticeId.eq(id)).list();
            // The banner is shown only when the DAO lookup for this notice id returns no rows.
            // Otherwise its current visibility is left as it was.
            if (entitys == null || entitys.isEmpty()) {
                String message = noticeItem.getTitle();
                boolean empty = TextUtils.isEmpty(message);
                mLayInfor.setVisibility(empty ? View.GONE : View.VISIBLE);
                mTvInfor.setText(empty ? "" : message);
                mBtnKnow.setVisibility(empty ? View.GONE : View.VISIBLE);
            }
        } else {
            mLayInfor.setVisibility(View.GONE);
            mTvInfor.setText("");
            mBtnKnow.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPay(PayInfo info) {
        payInfo = info;
        // A null response leaves the pay icon and payItem as they were; an item without a URL
        // hides the icon.
        if (payInfo != null) {
            payItem = payInfo.getItem();
            if (payItem != null) {
                mIvBusPay.setVisibility(TextUtils.isEmpty(payItem.getUrl()) ? View.GONE : View.VISIBLE);
            } else {
                mIvBusPay.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onTimetableLoaded(TimetableInfo info) {
        if (info == null) {
            return;
        }
        timetableItem = info.getItem();
        showScheduleView();
    }

    @Override
    public void onInformationLoaded(BuslineInformationInfo info) {
        if (info == null) {
            return;
        }
        InformationInfo.ItemsBean item = info.getItem();
        if (item == null) {
            return;
        }

        if (TextUtils.isEmpty(item.getH5())) {
            PageNavigator.openInformationDetail("", item);
        } else {
            PageNavigator.openWebPage(item.getH5());
        }
    }

    @Override
    public void onAlertAdded(AlertInfo info) {
        if (info == null) {
            return;
        }
        AlertInfo.ItemBean item = info.getItem();
        if (item != null) {
            preCount = item.getPreCount();
            mIvRemind.setSelected(true);
            alertOn = true;
            // The stored id is what AlertRemovedEvent later uses to cancel this reminder.
            alertId = info.getItem().getId();
            ToastTipView toastTipView = new ToastTipView(AppUtils.getContext());
            toastTipView.setTvtip(getString(R.string.add_remind_tip));
            toastTipView.showToast();

            forceRefresh = false;
            // Requeries so that alert state and counts match the server.
            refreshData();
        }
    }

    @Override
    public void onAlertCancelled() {
        mIvRemind.setSelected(false);
        alertOn = false;
        ToastTipView toastTipView = new ToastTipView(AppUtils.getContext());
        toastTipView.setTvtip(getString(R.string.cancel_remind_tip));
        toastTipView.showToast();

        forceRefresh = false;
        refreshData();

    }

    @Override
    public void onLoadingChanged(boolean loading) {
        if (loading) {
            showDialog();
        } else {
            dismissDialog();
        }
    }

    @Override
    public void onFavouriteAdded(AddFavouritInfo info) {
        if (info != null) {
            favouriteId = info.getItem().getId();
            mIvFavourit.setImageResource(R.drawable.collection_z_on);
            mTvFavourit.setText(getString(R.string.favourited));
            favourited = true;
        }
    }

    @Override
    public void onFavouriteRemoved() {
        mIvFavourit.setImageResource(R.drawable.collection_z_off);
        mTvFavourit.setText(getString(R.string.favourit));
        favourited = false;
    }

    @Override
    public void onNextBusLoaded(NextBusByRouteStopIdInfo nextBusByRouteStopIdInfo) {
        if (nextBusByRouteStopIdInfo == null) {
            return;
        }
        NextBusByRouteStopIdInfo.ItemBean item = nextBusByRouteStopIdInfo.getItem();
        if (item == null || item.getNextBuses() == null) {
            return;
        }
        BuslineDetailInfo.ItemsBean.RoutesBean.NextBusesBean nextBusesBean = item.getNextBuses();
        if (nextBusesBean != null) {
            // The real-time view is updated before the alert and bus fields; updateTip inside it
            // does not read those fields.
            updateRealTime(nextBusesBean);
            preCount = nextBusesBean.getPreCount();

            mIvRemind.setSelected(nextBusesBean.isAlert());
            alertOn = nextBusesBean.isAlert();
            alertId = nextBusesBean.getAlertId();
            busId = nextBusesBean.getBuses() != null && !nextBusesBean.getBuses().isEmpty() && nextBusesBean.getBuses().get(0) != null ?
                    nextBusesBean.getBuses().get(0).getBusId() : "";
        }
        // This local list of per-stop data from the response shadows the stops field, and it is
        // what the adapter overlays on the shown stops.
        List<NextBusByRouteStopIdInfo.ItemBean.StopsBean> stops = nextBusByRouteStopIdInfo.getItem().getStops();
        if (stopAdapter != null) {
            stopAdapter.setBusId(busId);
            stopAdapter.setStops(stops);
        }
    }

    @Override
    public void onLoadError() {
        mStateView.setViewState(1);
        // Polling stops on error and restarts only through the retry buttons, via the permission
        // request.
        disposeTimer();
    }

    @Override
    public void onLoadEmpty() {
        // Keeps showing existing content when a later query returns nothing, and shows the empty
        // state only if no stops were loaded yet.
        if (stops.isEmpty()) {
            mStateView.setViewState(3);
        } else {
            mStateView.setViewState(0);
        }
    }

    @Override
    public void onActivityLoaded(RouteActivityInfo info) {
        boolean hasItem = info != null && info.getItem() != null;
        boolean hasActivity = hasItem && !TextUtils.isEmpty(info.getItem().getActivityImage());
        // Cleared when there is no item, so openActivityRoute does nothing.
        activityH5 = hasItem ? info.getItem().getActivityH5() : "";
        mIvRouteAcivity.setVisibility(hasActivity ? View.VISIBLE : View.GONE);
        if (hasActivity) {
            ImageLoader2.load(AppUtils.getContext(), mIvRouteAcivity, info.getItem().getActivityImage(), R.drawable.route_activity_default);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(AlertChangedEvent event) {
        boolean alertOn = event.isAlert();
        if (remindDialog != null) {
            remindDialog.dismiss();
        }
        // Only turning an alert on is handled here; removal comes through AlertRemovedEvent.
        // routeId and stopId come from the last next-bus response or stop tap, and a null id is
        // sent as the text "null".
        if (alertOn) {
            HashMap<String, String> params = new HashMap<>();
            params.put("deviceId", SpUtils.getString("deviceId", ""));
            params.put("platform", "Android");
            params.put("routeId", String.valueOf(routeId));
            params.put("stopId", String.valueOf(stopId));
            params.put("preCount", String.valueOf(event.getPreCount()));
            ((BuslineDetailPresenter) mPresenter).addAlert(params);
        }
    }

    @Subscribe
    public void onEventMainThread(AlertRemovedEvent event) {
        ((BuslineDetailPresenter) mPresenter).cancelAlert(alertId);
        if (remindPopup != null) {
            remindPopup.dismiss();
        }
    }

    private String getCurrentStopName() {
        String stopName = "";
        // Returns "" when stopIndex is out of range or the stop entry or its routeStop is missing.
        if (stops != null && stopIndex < stops.size()) {
            BuslineDetailInfo.ItemsBean.RoutesBean.StopsBean stopsBean = stops.get(stopIndex);
            if (stopsBean == null) {
                stopName = "";
            } else if (stopsBean.getRouteStop() == null) {
                stopName = "";
            } else {
                stopName = stopsBean.getRouteStop().getStopName();
            }
        }
        return stopName;
    }


}
