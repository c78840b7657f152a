/*
 * Shows one bus route on a map, with live bus positions and a swipeable pager of its stops, fed by
 * a BusLinePresenter that the screen polls on a Handler loop. Results come back through the
 * contract's view callbacks: onBusLineItemSet draws the line, showBusLineDetail stores the stops
 * and builds the pager, and showNextBuses updates the car markers and the adapter's arrival data.
 * Polling begins in route mode and turns to stop mode once the pager exists. Paging, stop-marker
 * taps and the direction button change stopIndex, stopId or routeId, which the next poll reads.
 * Car markers live in carMarkers, one per bus id. Each response is reconciled by marking all of
 * them, refreshing those still reported and removing the rest.
 */
package com.midanor.publictransport.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.amap.api.services.busline.BusLineItem;
import com.midanor.publictransport.R;
import com.midanor.publictransport.adapter.BusLinePagerAdapter;
import com.midanor.publictransport.base.BaseMvpActivity;
import com.midanor.publictransport.bean.BuslineDetailInfo;
import com.midanor.publictransport.bean.BuslineRouteInfo;
import com.midanor.publictransport.bean.CbMarker;
import com.midanor.publictransport.bean.NextBusByRouteStopIdInfo;
import com.midanor.publictransport.bean.StationDetailRouteInfo;
import com.midanor.publictransport.event.LocationEvent;
import com.midanor.publictransport.listener.BaseView;
import com.midanor.publictransport.location.LocationHelper;
import com.midanor.publictransport.manager.LocationManager;
import com.midanor.publictransport.manager.PageNavigator;
import com.midanor.publictransport.map.BusLineOverlay;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.presenter.BusLineContract;
import com.midanor.publictransport.mvp.presenter.BusLinePresenter;
import com.midanor.publictransport.utils.SpUtils;
import com.midanor.publictransport.utils.AppUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

@Route(path = "/app/busline")
public class BusLineActivity extends BaseMvpActivity implements ViewPager.OnPageChangeListener,
        AMap.OnCameraChangeListener,
        AMap.OnMapLoadedListener,
        AMap.OnMarkerClickListener, BaseView, BusLineContract.View {
    /**
     * Polling modes read by refreshTask: route mode requests by routeId alone, and stop mode adds
     * the selected stopId.
     */
    private static final int MODE_ROUTE = 0;
    private static final int MODE_STOP = 1;
    @BindView(R.id.mapView)
    MapView mMapView;
    @BindView(R.id.tv_headerTitle)
    TextView mTvHeaderTitle;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.iv_location)
    ImageView mIvLocation;
    @BindView(R.id.btn_zoom_in)
    Button mBtnZoomIn;
    @BindView(R.id.btn_zoom_out)
    Button mBtnZoomOut;
    @BindView(R.id.viewPage)
    ViewPager mViewPage;
    @BindView(R.id.btn_busline_transfer)
    Button mBtnBuslineTransfer;
    private AMap aMap;
    private UiSettings uiSettings;
    private BusLineOverlay busLineOverlay;
    /**
     * Only the first line actually drawn zooms the camera to fit it; later redraws, such as after
     * a direction switch, keep the current view.
     */
    private boolean firstLoad = true;
    /**
     * Last zoom reported by onCameraChangeFinish, and 13 until the camera first settles;
     * moveToStop and moveToLocation reuse it so recentering keeps the user's zoom.
     */
    private float zoomLevel = 13f;
    private Marker locationMarker;
    /**
     * Single marker for the selected stop, created on first use by showStopMarker and only moved
     * afterwards.
     */
    private Marker stopMarker;
    private BusLinePagerAdapter busLineAdapter;
    /**
     * True while the direction first opened is shown; onBusLineItemSet uses it to choose which of
     * the two cached line items to fill.
     */
    private boolean forward = true;
    /**
     * Line geometry per direction, kept so switchDirection can redraw a direction it has already
     * received without waiting for new data.
     */
    private BusLineItem mainLineItem;
    private BusLineItem oppositeLineItem;
    /**
     * Route id of the reverse direction, taken from the route detail; when it is empty the
     * transfer button is hidden and switchDirection does nothing.
     */
    private String oppositeRouteId;
    private double stopLat;
    private double stopLng;
    /**
     * Set by switchDirection and cleared only when setupViewPager builds a new adapter; while set,
     * the next route detail removes every car outright and reselects the stop by name.
     */
    private boolean routeSwitched;
    private BuslineDetailInfo.ItemsBean.RoutesBean.RouteBean route;
    private String stopName;
    private List<BuslineDetailInfo.ItemsBean.RoutesBean.StopsBean> stops;
    private int mode;
    @Autowired(name = "busline_info")
    BuslineRouteInfo busLineInfo;
    private BuslineDetailInfo.ItemsBean.RoutesBean currentRoute;
    /**
     * One entry per bus on the map, matched to incoming buses by busId; each holds the last known
     * position, its moving marker and a delete flag used during reconciliation.
     */
    private ArrayList<CbMarker> carMarkers = new ArrayList<>();
    private String lineName;

    /**
     * Sends the request for the current mode, then reschedules itself after
     * AppUtils.getRefreshInterval(), so polling continues until the handler's queue is cleared.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (mode == MODE_ROUTE) {
                requestRouteBuses();
            } else if (mode == MODE_STOP) {
                requestStopBuses();
            }
            handler.postDelayed(this, AppUtils.getRefreshInterval());
        }
    };
    private Handler handler = new Handler();
    /**
     * Zero-based index of the selected stop, shared by the pager page, the adapter's stop data and
     * moveToStop.
     */
    private int stopIndex;
    private String routeId;
    private String stopId;


    @Override
    protected BasePresenter initPresenter() {
        return newPresenter();
    }

    protected BusLinePresenter newPresenter() {
        return new BusLinePresenter(this);
    }


    @Override
    public int initLayout() {
        return R.layout.activity_busline;
    }

    @Override
    public void initView() {
        // EventBus registration here is undone in onDestroy; the map is configured only while aMap
        // is still null, so its listeners are attached once.
        PageNavigator.register(this);
        EventBus.getDefault().register(this);
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMapView.getMap();
            uiSettings = aMap.getUiSettings();
            setupMap();
        }
        loadRouteInfo();
    }

    private void loadRouteInfo() {
        // Every load or reload restarts in route mode until the pager is rebuilt.
        mode = MODE_ROUTE;

        // If busLineInfo is null, the ids keep their previous values and only the title is reset.
        if (busLineInfo != null) {
            routeId = busLineInfo.getBuslineId();
            stopId = busLineInfo.getStopId();
            stopIndex = busLineInfo.getCurrentPoi();
            lineName = busLineInfo.getBuslineName();

            // mainLineItem is filled by onBusLineItemSet; while it is null, drawBusLine only
            // removes any existing overlay.
            drawBusLine(mainLineItem);
        }

        // Title is lineName followed by the R.string.detail text, or empty when there is no line
        // name.
        mTvHeaderTitle.setText(TextUtils.isEmpty(lineName) ? "" : lineName + getResources().getString(R.string.detail));
    }

    private void requestRouteBuses() {
        // Route-mode request: route id, the user's latest coordinates as strings and the stored
        // deviceId, which falls back to an empty string.
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("routeId", routeId);
        args.put("userLat", String.valueOf(LocationManager.getInstance().getLatitude()));
        args.put("userLng", String.valueOf(LocationManager.getInstance().getLongitude()));
        args.put("deviceId", SpUtils.getString("deviceId",""));
        ((BusLinePresenter) mPresenter).loadRouteBuses(args);
    }

    private void requestStopBuses() {
        // Same arguments as requestRouteBuses plus stopId, the stop chosen in the pager or on the
        // map.
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("routeId", routeId);
        args.put("stopId", stopId);
        args.put("userLat", String.valueOf(LocationManager.getInstance().getLatitude()));
        args.put("userLng", String.valueOf(LocationManager.getInstance().getLongitude()));
        args.put("deviceId", SpUtils.getString("deviceId",""));
        ((BusLinePresenter) mPresenter).loadStopBuses(args);
    }

    private void drawBusLine(BusLineItem busLineItem) {
        // Removing the old overlay first keeps at most one line on the map, so a null item just
        // clears the line.
        if (busLineOverlay != null) {
            busLineOverlay.removeFromMap();
        }
        if (busLineItem != null) {
            busLineOverlay = new BusLineOverlay(aMap, busLineItem);
            busLineOverlay.addToMap();
            // When stops are already known from the route detail, their markers replace the
            // overlay's own stop markers; updateRouteDetail does the same when the stops arrive
            // after the line.
            if (busLineOverlay != null && stops != null) {
                busLineOverlay.replaceAllMarkerByMyStops(stops);
            }
            if (firstLoad) {
                firstLoad = false;
                busLineOverlay.zoomToSpan();
            }
        }
    }

    @Override
    public void initOnClick() {
        mIvBack.setOnClickListener(this);
        mIvLocation.setOnClickListener(this);
        mBtnZoomIn.setOnClickListener(this);
        mBtnZoomOut.setOnClickListener(this);
        aMap.setOnMapLoadedListener(this);
        mViewPage.addOnPageChangeListener(this);
        mBtnBuslineTransfer.setOnClickListener(this);

        // Each tracked control stores the value from AppUtils.getBuryingPoint under
        // R.id.tag_burying_point.
        mIvLocation.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "locate"));
        mBtnBuslineTransfer.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "transfer"));
        mBtnZoomOut.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "zoomOut"));
        mBtnZoomIn.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "zoomIn"));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_zoom_in:
                animateCamera(CameraUpdateFactory.zoomIn(), null);
                break;
            case R.id.btn_zoom_out:
                animateCamera(CameraUpdateFactory.zoomOut(), null);
                break;
            case R.id.iv_location:
                moveToLocation();
                break;
            case R.id.btn_busline_transfer:
                // The transfer button is visible only when the route detail supplied an opposite
                // route id.
                switchDirection();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_location_retry:
                // Retrying reloads from the injected extra and resets polling to route mode.
                loadRouteInfo();
                break;
        }
    }

    private void animateCamera(CameraUpdate cameraUpdate, AMap.CancelableCallback callback) {
        // All button zooms animate over 500 ms.
        aMap.animateCamera(cameraUpdate, 500, callback);
    }

    private void moveToLocation() {
        // Without coarse location permission it asks for it instead of moving; with permission but
        // no fix yet, it does nothing.
        if (AndPermission.hasPermission(AppUtils.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
            if (LocationManager.getInstance().isLocated()) {
                LatLng latLng = new LatLng(LocationManager.getInstance().getLatitude(),
                        LocationManager.getInstance().getLongitude());
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel));
            }
        } else {
            requestLocationPermission();
        }
    }

    private void switchDirection() {
        if (!TextUtils.isEmpty(oppositeRouteId)) {
            // The other direction is redrawn from the cache if it has been received; otherwise the
            // old line stays until onBusLineItemSet is called.
            if (forward) {
                if (oppositeLineItem != null) {
                    drawBusLine(oppositeLineItem);
                }
            } else {
                if (mainLineItem != null) {
                    drawBusLine(mainLineItem);
                }
            }
            // forward is flipped after drawing, so the next onBusLineItemSet stores its item in
            // the slot of the direction now shown.
            forward = !forward;
            // Swaps the two ids: routeId A with oppositeRouteId B becomes routeId B with
            // oppositeRouteId A, so pressing twice returns to A.
            String previousRouteId = routeId;
            routeId = oppositeRouteId;
            oppositeRouteId = previousRouteId;
            // routeSwitched tells the next route detail to drop old cars and rebuild the pager;
            // route mode with an immediate refresh fetches the new routeId at once.
            routeSwitched = true;
            mode = MODE_ROUTE;
            startRefresh();
        }
    }

    private void showStationLine() {
        // Passes the selected stop's name and the current route id to the station detail page,
        // then logs a View event.
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("stopName", stopName);
        args.put("routeId", routeId);
        StationDetailRouteInfo info = new StationDetailRouteInfo();
        info.setMap(args);
        PageNavigator.openStationDetail(true, info);
        AppUtils.trackEvent("View", AppUtils.getBuryingPoint(this, "stationLine"));
    }

    private void setupMap() {
        // The built-in zoom controls are off because the screen has its own zoom buttons, whose
        // enabled state follows onCameraChangeFinish.
        uiSettings.setScaleControlsEnabled(true);
        uiSettings.setCompassEnabled(true);
        uiSettings.setZoomControlsEnabled(false);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnCameraChangeListener(this);
        // Stroke and fill with alpha 0 hide the accuracy circle around the user's location.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
        // onStart also calls startRefresh; because startRefresh first removes any pending run, the
        // two calls leave one polling chain.
        startRefresh();
    }

    @Override
    protected void onStart() {
        super.onStart();
        startRefresh();
        // Permission is requested on every start, and the outcome reaches the methods annotated
        // with request code 123.
        requestLocationPermission();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
        // Polling stops whenever the screen leaves the foreground; onResume restarts it.
        stopRefresh();
    }

    private void stopRefresh() {
        // A null token removes every pending callback and message on this handler, including the
        // queued refreshTask.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // MapView needs its state saved along with the activity's.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // A station index of -1 is treated as a marker that is not a stop, so the click is left to
        // the map.
        if (busLineOverlay != null && busLineOverlay.getBusStationIndex(marker) + 1 != 0) {
            int index;
            // Maps the overlay's station index i to a pager index using size n: i = n-1 stays n-1,
            // i = n-2 becomes 0, and anything else becomes i+1. With n = 10, indices 9, 8 and 3
            // give 9, 0 and 4.
            if (busLineOverlay.getBusStationIndex(marker) + 1 == busLineOverlay.getBusStationsSize()) {
                index = busLineOverlay.getBusStationsSize() - 1;
            } else if (busLineOverlay.getBusStationIndex(marker) + 1 == busLineOverlay.getBusStationsSize() - 1) {
                index = 0;
            } else {
                index = busLineOverlay.getBusStationIndex(marker) + 1;
            }
            stopIndex = index;

            // stopIndex is already updated, but stopId, the camera and the pager change only if
            // the stop list has that entry with route-stop data.
            if (stops != null && stopIndex < stops.size()) {
                BuslineDetailInfo.ItemsBean.RoutesBean.StopsBean stopsBean = stops.get(stopIndex);
                if (stopsBean != null) {
                    BuslineDetailInfo.ItemsBean.RoutesBean.StopsBean.RouteStopBean routeStopBean = stopsBean.getRouteStop();
                    if (routeStopBean != null) {
                        stopId = routeStopBean.getStopId();
                        stopLat = routeStopBean.getLat();
                        stopLng = routeStopBean.getLng();
                        // moveToStop recenters the camera and the stop marker, and startRefresh
                        // polls at once with the new stopId under the current mode.
                        moveToStop(index);
                        startRefresh();
                        // If this changes the page, ViewPager calls onPageSelected, which repeats
                        // moveToStop and switches to stop mode.
                        mViewPage.setCurrentItem(stopIndex, false);
                    }
                }
            }
            // Returning true marks the click as handled for any stop marker, even when its stop
            // data was missing.
            return true;
        }
        return false;
    }

    @Override
    public void onMapLoaded() {

    }

    /**
     * Reconciles the car markers with the buses in the response, then updates the pager. Example:
     * with cars 1 and 2 on the map and buses 2 and 3 reported, 2 is moved, 3 is added and 1 is
     * removed.
     */
    private void updateNextBuses(NextBusByRouteStopIdInfo nextBusByRouteStopIdInfo) {
        if (nextBusByRouteStopIdInfo != null) {
            NextBusByRouteStopIdInfo.ItemBean item = nextBusByRouteStopIdInfo.getItem();
            if (item != null) {
                List<NextBusByRouteStopIdInfo.ItemBean.StopsBean> stops = item.getStops();
                if (stops != null) {
                    //标记所有车deleteFlag为true
                    for (CbMarker cbMarker : carMarkers) {
                        if (cbMarker.getSmoothMoveMarker() != null) {
                            cbMarker.setNeedDelete(true);
                        }
                    }
                    //遍历所有bus,更新车或增加车
                    for (NextBusByRouteStopIdInfo.ItemBean.StopsBean busDesc : stops) {
                        List<BuslineDetailInfo.ItemsBean.RoutesBean.BusesBean> buses = busDesc.getBuses();
                        if (buses != null) {
                            for (BuslineDetailInfo.ItemsBean.RoutesBean.BusesBean bus : buses) {
                                updateBusMarker(bus);
                            }
                        }
                    }
                    //移除deleteFlag为true的车
                    Iterator<CbMarker> iterator = carMarkers.iterator();
                    while (iterator.hasNext()) {
                        CbMarker cbMarker = iterator.next();
                        // Entries without a map marker stay in the list here even when flagged.
                        if (cbMarker.isNeedDelete() && cbMarker.getSmoothMoveMarker() != null && cbMarker.getSmoothMoveMarker().getMarker() != null) {
                            cbMarker.getSmoothMoveMarker().stopMove();
                            cbMarker.getSmoothMoveMarker().getMarker().remove();
                            iterator.remove();
                        }
                    }
                }

                // The adapter is updated even when the response has no stop list.
                refreshAdapter(item);
            }
        }
    }

    /**
     * Uses only the first route of the first item. It stores the route and its stops, syncs the
     * stop markers, reconciles the cars, records the opposite route, then rebuilds or refreshes
     * the pager.
     */
    private void updateRouteDetail(BuslineDetailInfo buslineDetailInfo) {
        if (buslineDetailInfo != null) {
            List<BuslineDetailInfo.ItemsBean> items = buslineDetailInfo.getItems();
            // Each level down to the first route must exist and be non-empty; otherwise the whole
            // response is ignored.
            if (items != null && items.size() > 0 && buslineDetailInfo.getItems().get(0) != null && buslineDetailInfo.getItems().get(0).getRoutes() != null && buslineDetailInfo.getItems().get(0).getRoutes().size() > 0 && buslineDetailInfo.getItems().get(0).getRoutes().get(0) != null) {
                this.route = buslineDetailInfo.getItems().get(0).getRoutes().get(0).getRoute();
                this.stops = buslineDetailInfo.getItems().get(0).getRoutes().get(0).getStops();
                if (stops != null) {
                    if (busLineOverlay != null) {
                        busLineOverlay.replaceAllMarkerByMyStops(stops);
                    }
                    // After a direction switch, the cars on the map came from the previous route
                    // id, so all are removed instead of being matched by bus id.
                    if (routeSwitched) {
                        for (CbMarker cbMarker : carMarkers) {
                            if (cbMarker.getSmoothMoveMarker() != null && cbMarker.getSmoothMoveMarker().getMarker() != null) {
                                cbMarker.getSmoothMoveMarker().stopMove();
                                cbMarker.getSmoothMoveMarker().getMarker().remove();
                            }
                        }
                        carMarkers.clear();
                    } else {
                        //如果有车，则标记deleteFlag为true
                        for (CbMarker cbMarker : carMarkers) {
                            if (cbMarker.getSmoothMoveMarker() != null) {
                                cbMarker.setNeedDelete(true);
                            }
                        }
                    }
                    //遍历所有bus,更新车或增加车
                    for (BuslineDetailInfo.ItemsBean.RoutesBean.StopsBean stopsBean : stops) {
                        List<BuslineDetailInfo.ItemsBean.RoutesBean.BusesBean> buses = stopsBean.getBuses();
                        if (buses != null) {
                            for (BuslineDetailInfo.ItemsBean.RoutesBean.BusesBean bus : buses) {
                                updateBusMarker(bus);
                            }
                        }
                    }
                    //移除deleteFlag为true的车
                    Iterator<CbMarker> iterator = carMarkers.iterator();
                    while (iterator.hasNext()) {
                        CbMarker cbMarker = iterator.next();
                        if (cbMarker.isNeedDelete() && cbMarker.getSmoothMoveMarker() != null && cbMarker.getSmoothMoveMarker().getMarker() != null) {
                            cbMarker.getSmoothMoveMarker().stopMove();
                            cbMarker.getSmoothMoveMarker().getMarker().remove();
                            iterator.remove();
                        }
                    }
                }

                if (route != null) {
                    // Refreshed on every response, so after a switch it points back to the
                    // direction just left.
                    oppositeRouteId = route.getOppositeId();
                    mBtnBuslineTransfer.setVisibility(TextUtils.isEmpty(oppositeRouteId) ? View.GONE : View.VISIBLE);
                    if (routeSwitched) {
                        // After a switch the stop defaults to the route's next-bus stop; seqNo is
                        // one-based, so seqNo 5 selects page 4.
                        BuslineDetailInfo.ItemsBean.RoutesBean.NextBusesBean nextBuses = buslineDetailInfo.getItems().get(0).getRoutes().get(0).getNextBuses();
                        if (nextBuses != null) {
                            stopIndex = nextBuses.getSeqNo() - 1;
                            stopId = nextBuses.getStopId();
                        }
                        if (stops != null) {
                            // A stop whose name equals the previously selected stopName then
                            // overrides that default, keeping the same named stop selected in the
                            // new direction; if several match, the last one wins.
                            for (BuslineDetailInfo.ItemsBean.RoutesBean.StopsBean stopsBean : stops) {
                                if (stopsBean != null) {
                                    BuslineDetailInfo.ItemsBean.RoutesBean.StopsBean.RouteStopBean routeStop = stopsBean.getRouteStop();
                                    if (routeStop != null) {
                                        String stopName = routeStop.getStopName();
                                        if (this.stopName != null && this.stopName.equals(stopName)) {
                                            stopIndex = routeStop.getSeqNo() - 1;
                                            stopId = routeStop.getStopId();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Runs last so it sees the stopIndex and stopId chosen above.
                setupViewPager(buslineDetailInfo);
            }
        }
    }

    /**
     * Moves, rotates or creates the marker for one reported bus and clears its delete flag.
     */
    private void updateBusMarker(final BuslineDetailInfo.ItemsBean.RoutesBean.BusesBean bus) {
        if (bus != null) {
            // The probe carries only busId and is matched against carMarkers with contains and
            // indexOf; if nothing matches, the probe itself becomes the new entry.
            CbMarker temp = new CbMarker();
            temp.setBusId(bus.getBusId());
            if (carMarkers.contains(temp)) {
                if (carMarkers.indexOf(temp) < carMarkers.size()) {
                    CbMarker cbMarker = carMarkers.get(carMarkers.indexOf(temp));
                    // Exact equality on both coordinates counts as not moved.
                    if (cbMarker.getLat() == bus.getLat() && cbMarker.getLng() == bus.getLng()) {//如果位置没变则更新角度
                        createOrMoveBusMarker(bus, cbMarker, false);
                    } else {
                        List<LatLng> carPoint = new ArrayList<>();//计算前一次位置点到这一次位置点的点的轨迹
                        // The path runs from the last stored position to the new one.
                        carPoint.add(new LatLng(cbMarker.getLat(), cbMarker.getLng()));
                        carPoint.add(new LatLng(bus.getLat(), bus.getLng()));
                        SmoothMoveMarker carMarker = cbMarker.getSmoothMoveMarker();//更新车辆位置
                        carMarker.setDescriptor(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_car)));
                        LatLng drivePoint = carPoint.get(0);
                        // drivePoint is the path's own first point, so the nearest index found is
                        // 0 and the sub-list keeps the whole two-point path.
                        Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(carPoint, drivePoint);
                        carPoint.set(pair.first, drivePoint);
                        List<LatLng> subList = carPoint.subList(pair.first, carPoint.size());
                        carMarker.setPoints(subList);
                        carMarker.getMarker().setClickable(false);
                        // Each move animates over a total duration of 2.
                        carMarker.setTotalDuration(2);
                        carMarker.startSmoothMove();
                        //更新完位置后把经纬度更新了
                        cbMarker.setLat(bus.getLat());
                        cbMarker.setLng(bus.getLng());
                        cbMarker.setNeedDelete(false);
                        cbMarker.setSmoothMoveMarker(carMarker);
                    }
                }
            } else {//如果是新增车则增加到marker列表
                createOrMoveBusMarker(bus, temp, true);
            }
        }
    }

    /**
     * The marker is placed at the bus position rather than moved: SmoothMoveMarker ignores a path
     * of a single point, so setPosition puts it there (and makes a new bus's marker).
     * addToCarList true creates a new marker and stores it. False reuses the existing marker,
     * mainly to apply the new angle.
     */
    private void createOrMoveBusMarker(BuslineDetailInfo.ItemsBean.RoutesBean.BusesBean bus, CbMarker cbMarker, boolean addToCarList) {
        ////如果是新一辆车，则构造新的SmoothMoveMarker
        List<LatLng> carPoint = new ArrayList<>();
        carPoint.add(new LatLng(bus.getLat(), bus.getLng()));
        // A new SmoothMoveMarker is made only for a new bus; otherwise the entry's existing one is
        // reused.
        SmoothMoveMarker carMarker = addToCarList ? new SmoothMoveMarker(aMap) : cbMarker.getSmoothMoveMarker();
        carMarker.setDescriptor(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_car)));//更新车辆位置
        LatLng drivePoint = carPoint.get(0);
        // With a single point the nearest index is 0, so the sub-list is just that point.
        Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(carPoint, drivePoint);
        carPoint.set(pair.first, drivePoint);
        List<LatLng> subList = carPoint.subList(pair.first, carPoint.size());
        carMarker.setPoints(subList);
        carMarker.setPosition(drivePoint);
        // Z-index 100 keeps cars above the line, and the stop marker uses 120 so it sits above the
        // cars.
        carMarker.getMarker().setZIndex(100);
        carMarker.getMarker().setClickable(false);
        // Rotation is 360 minus the bus angle: angle 90 gives 270, and angle 0 gives 360.
        carMarker.getMarker().setRotateAngle(360 - (float) bus.getAngle());
        carMarker.setTotalDuration(2);
        carMarker.startSmoothMove();//更新完位置后把角度、经纬度更新了
        cbMarker.setLat(bus.getLat());
        cbMarker.setLng(bus.getLng());
        cbMarker.setSmoothMoveMarker(carMarker);
        cbMarker.setNeedDelete(false);
        // Reused entries are already in carMarkers, so only new buses are appended, keeping one
        // entry per bus id.
        if (addToCarList) {
            carMarkers.add(cbMarker);
        }
    }

    private void refreshAdapter(NextBusByRouteStopIdInfo.ItemBean item) {
        // Does nothing until setupViewPager has created the adapter.
        if (item != null && busLineAdapter != null) {
            busLineAdapter.setStopData(stopIndex, item);
            busLineAdapter.notifyDataSetChanged();
        }
    }

    private void setupViewPager(BuslineDetailInfo buslineDetailInfo) {
        if (buslineDetailInfo != null) {
            // The caller has already validated this get(0) chain.
            currentRoute = buslineDetailInfo.getItems().get(0).getRoutes().get(0);
            if (currentRoute != null) {
                // Without a selected stop, the route's next-bus stop is used.
                if (TextUtils.isEmpty(stopId)) {
                    BuslineDetailInfo.ItemsBean.RoutesBean.NextBusesBean nextBuses = currentRoute.getNextBuses();
                    if (nextBuses != null) {
                        stopId = nextBuses.getStopId();
                    }
                }
                // The camera and stop marker follow stopIndex before the pager is touched.
                moveToStop(stopIndex);
                // A new adapter is built on the first data and after a direction switch; this is
                // where polling moves to stop mode and routeSwitched is cleared, followed by an
                // immediate refresh.
                if (routeSwitched || busLineAdapter == null) {
                    busLineAdapter = new BusLinePagerAdapter(currentRoute, this);
                    busLineAdapter.setStopData(stopIndex, null);
                    mViewPage.setAdapter(busLineAdapter);
                    // Up to five pages on each side of the current one stay alive.
                    mViewPage.setOffscreenPageLimit(5);
                    mViewPage.setCurrentItem(stopIndex, false);
                    mode = MODE_STOP;
                    routeSwitched = false;
                    startRefresh();
                } else {
                    // For the same route, the existing adapter gets the index with no arrival data
                    // and is redrawn.
                    busLineAdapter.setStopData(stopIndex, null);
                    mViewPage.setCurrentItem(stopIndex, false);
                    busLineAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    /**
     * Zoom-in is disabled at exactly level 19 and zoom-out at exactly level 3; any other level,
     * such as 12.5, enables both.
     */
    private void updateZoomButtons(float zoom) {
        if (zoom == 19) {
            mBtnZoomIn.setEnabled(false);
            mBtnZoomOut.setEnabled(true);
        } else if (zoom == 3) {
            mBtnZoomIn.setEnabled(true);
            mBtnZoomOut.setEnabled(false);
        } else {
            mBtnZoomIn.setEnabled(true);
            mBtnZoomOut.setEnabled(true);
        }
    }

    @Override

    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Remembered so later recentering keeps this zoom.
        zoomLevel = cameraPosition.zoom;
        updateZoomButtons(zoomLevel);
    }

    public void startRefresh() {
        // Removing first means repeated calls never start a second polling chain; post runs the
        // first request on the next pass of the main loop instead of after a full interval.
        handler.removeCallbacks(refreshTask);
        handler.post(refreshTask);
    }

    /**
     * Switches to stop mode with the stop at position; an out-of-range position or missing
     * route-stop data leaves stopId and mode unchanged.
     */
    private void selectStopByIndex(int position) {
        if (currentRoute != null) {
            List<BuslineDetailInfo.ItemsBean.RoutesBean.StopsBean> stops = currentRoute.getStops();

            if (stops != null && position < stops.size()) {
                BuslineDetailInfo.ItemsBean.RoutesBean.StopsBean stopsBean = stops.get(position);
                if (stopsBean != null) {
                    BuslineDetailInfo.ItemsBean.RoutesBean.StopsBean.RouteStopBean routeStopBean = stopsBean.getRouteStop();
                    if (routeStopBean != null) {
                        stopId = routeStopBean.getStopId();
                        mode = MODE_STOP;
                    }
                }
            }
        }
    }

    /**
     * Records the coordinates and name of the stop at position, animates the camera there at
     * zoomLevel and moves the stop marker. It does nothing before the first route detail or when
     * position is past the end.
     */
    private void moveToStop(int position) {
        if (currentRoute != null) {
            List<BuslineDetailInfo.ItemsBean.RoutesBean.StopsBean> stops = currentRoute.getStops();
            if (stops != null && position < stops.size()) {
                BuslineDetailInfo.ItemsBean.RoutesBean.StopsBean stopsBean = stops.get(position);
                if (stopsBean != null) {
                    BuslineDetailInfo.ItemsBean.RoutesBean.StopsBean.RouteStopBean routeStopBean = stopsBean.getRouteStop();
                    if (routeStopBean != null) {
                        stopLat = routeStopBean.getLat();
                        stopLng = routeStopBean.getLng();
                        // stopName is what showStationLine sends and what a direction switch
                        // matches against.
                        stopName = routeStopBean.getStopName();
                        if (aMap != null) {
                            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                                    stopLat, stopLng), zoomLevel));
                        }
                        showStopMarker();
                    }
                }
            }
        }
    }

    private void showStopMarker() {
        // The marker is inflated from a layout once; later calls only move it.
        if (stopMarker == null) {
            View view = View.inflate(AppUtils.getContext(),
                    R.layout.view_busline_stop_marker, null);
            stopMarker = aMap.addMarker(new MarkerOptions()
                    .position(new LatLng(stopLat, stopLng))
                    .icon(BitmapDescriptorFactory.fromView(view)));
            stopMarker.setZIndex(120.0F);
        } else {
            stopMarker.setPosition(new LatLng(stopLat, stopLng));
        }
    }

    private void requestLocationPermission() {
        // Request code 123 ties this request to getLocationYes and getLocationNo.
        AndPermission.with(this)
                .requestCode(123)
                .permission(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION})
                .send();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // AndPermission dispatches the result to the methods annotated with the matching code.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionYes(123)
    private void getLocationYes(List<String> permissions) {
        LocationHelper.getInstance().startLocation();
    }

    @PermissionNo(123)
    private void getLocationNo(List<String> permissions) {
        // The dialog cannot be dismissed by back or outside taps; the positive button opens this
        // app's system settings page, and the negative one just closes it.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.friendly_reminder))
                .setMessage(getString(R.string.no_location_permission))
                .setPositiveButton(getString(R.string.go_setting), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent goSetting = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        goSetting.setData(Uri.fromParts("package", BusLineActivity.this.getPackageName(), null));
                        startActivity(goSetting);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setCancelable(false)
                .show();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The order matters: stopIndex and the camera update first, then selectStopByIndex sets
        // stopId and stop mode, and the refresh then polls the new stop immediately.
        stopIndex = position;
        moveToStop(position);
        selectStopByIndex(position);
        startRefresh();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void openStationLine() {
        showStationLine();
    }

    @Subscribe
    public void onEventMainThread(LocationEvent event) {
        // Only the first location event adds the marker, at that moment's position; later events
        // do not move it.
        if (locationMarker == null) {
            locationMarker = aMap.addMarker(new MarkerOptions()
                    .position(new LatLng(LocationManager.getInstance().getLatitude(), LocationManager.getInstance().getLongitude()))
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.location3)));
        }
    }

    @Override
    public void showBusLineDetail(BuslineDetailInfo buslineDetailInfo) {
        updateRouteDetail(buslineDetailInfo);
    }

    @Override
    public void showNextBuses(NextBusByRouteStopIdInfo nextBusByRouteStopIdInfo) {
        updateNextBuses(nextBusByRouteStopIdInfo);
    }

    @Override
    public void onBusLineItemSet(BusLineItem busLineItem) {
        // forward decides which direction's slot caches the item; either way it is drawn right
        // away.
        if (forward) {
            mainLineItem = busLineItem;
        } else {
            oppositeLineItem = busLineItem;
        }
        drawBusLine(busLineItem);
    }
}
