/*
 * Shows a map screen that finds bus stations around the map centre and lists them in a swipeable
 * pager tied to map markers. After the first layout pass a marker is pinned at the view's centre.
 * When a user-driven camera move settles, a task posted one second later runs a keyword search
 * bounded by a circle around the centre, widening the radius while too few results come back.
 * Results feed both the pager and a marker overlay, and page selection and marker taps keep the
 * two in step. The programmaticMove, userMoved and cameraMoving flags, set in animateCamera and
 * the camera callbacks, decide whether a move counts as the user's and so triggers a search.
 */
package com.midanor.publictransport.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.midanor.publictransport.R;
import com.midanor.publictransport.adapter.PoiPagerAdapter;
import com.midanor.publictransport.base.BaseMvpActivity;
import com.midanor.publictransport.bean.SearchLocationInfo;
import com.midanor.publictransport.bean.StationDetailRouteInfo;
import com.midanor.publictransport.location.LocationHelper;
import com.midanor.publictransport.event.LocationEvent;
import com.midanor.publictransport.listener.StationItemClickListener;
import com.midanor.publictransport.manager.LocationManager;
import com.midanor.publictransport.manager.PageNavigator;
import com.midanor.publictransport.map.MyPoiOverlay;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.utils.RxLifecycleUtils;
import com.midanor.publictransport.utils.AppUtils;
import com.midanor.publictransport.view.MapViewPager;
import com.midanor.publictransport.view.MyStationMarkerView;
import com.jakewharton.rxbinding2.support.v4.view.RxViewPager;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/app/map")
public class MapActivity extends BaseMvpActivity<BasePresenter> implements ViewTreeObserver.OnGlobalLayoutListener, AMap.InfoWindowAdapter, AMap.OnCameraChangeListener, AMap.OnMapLoadedListener, AMap.OnMarkerClickListener, PoiSearch.OnPoiSearchListener, StationItemClickListener {
    /**
     * Search term for every station query, set in applyIntentInfo from a string resource.
     */
    private String keyword;
    private AMap aMap;
    /**
     * Latest query; onPoiSearched ignores any result whose query does not equal it, so only the
     * newest search's answer is shown.
     */
    private PoiSearch.Query searchQuery;
    private PoiSearch poiSearch;
    private PoiResult poiResult;
    private MyPoiOverlay poiOverlay;
    /**
     * Centre of the current search, kept so onPoiSearched can re-issue a wider bound around the
     * same point.
     */
    private LatLonPoint searchPoint;
    @BindView(R.id.ll_back)
    LinearLayout mLlBack;
    @BindView(R.id.ll_search)
    LinearLayout mLlSearch;
    @BindView(R.id.mapView)
    MapView mMapView;
    @BindView(R.id.btn_zoom_in)
    Button mBtnZoomIn;
    @BindView(R.id.btn_zoom_out)
    Button mBtnZoomOut;
    @BindView(R.id.iv_location)
    ImageView mIvLocation;
    /**
     * Filled from the "isfromsearch" and "map_info" extras by the generated ARouter injector.
     */
    @Autowired(name = "isfromsearch")
    boolean isFromSearch;
    @Autowired(name = "map_info")
    SearchLocationInfo searchInfo;
    @BindView(R.id.viewPage)
    MapViewPager mViewPage;
    /**
     * User position marker, created on the first LocationEvent and reused after that.
     */
    private Marker locationMarker;
    /**
     * Result page requested from the search service; nothing in this class changes it from 0.
     */
    private int pageNum = 0;
    private List<PoiItem> poiItems = new ArrayList<>();
    /**
     * Radius of the search circle; it grows by radiusStep after each accepted result, so with the
     * defaults successive searches use 1000, 2000, 3000 and so on until 8 stations come back or
     * the radius reaches 10000.
     */
    private int searchRadius = 1000;
    private int radiusStep = 1000;
    /**
     * Maximum results per query, and also the count that stops the radius from widening further.
     */
    private int pageSize = 8;
    private UiSettings uiSettings;
    private PoiPagerAdapter poiAdapter;
    /**
     * True when animateCamera started a move while no gesture was running; the camera callbacks
     * read it to tell code-driven moves from user gestures.
     */
    private boolean programmaticMove = false;
    /**
     * Set while a gesture moves the camera; centerSearchTask skips its search if this is still
     * true when it runs.
     */
    private boolean userMoved;
    /**
     * Last settled camera position; centerSearchTask searches around its target.
     */
    private CameraPosition cameraPosition;
    /**
     * Marks that the permission request came from the locate button, so the denial dialog's cancel
     * action skips jumping to a saved location and then clears the mark.
     */
    private boolean permissionDenied;
    /**
     * Whether the first location event should still centre the camera; cleared by that event or by
     * opening at a search location.
     */
    private boolean firstLocate = true;
    private float zoomLevel = 15F;
    /**
     * True while a user gesture is moving the camera; animateCamera reads it so a zoom pressed
     * during a drag is not treated as code-driven.
     */
    private boolean cameraMoving;
    /**
     * Copy of the shown results that backs the pager adapter and maps a clicked page position back
     * to its station.
     */
    private ArrayList<PoiItem> poiList = new ArrayList<>();

    @Override
    protected BasePresenter initPresenter() {
        return new BasePresenter<>();
    }

    @Override
    public int initLayout() {
        return R.layout.activity_map;
    }

    /**
     * Registers for location events and creates the map from the saved state. It turns off the
     * built-in zoom buttons in favour of the custom ones, then applies intent data and starts
     * watching page changes. The map must exist before applyIntentInfo, which may move its camera.
     */
    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        // MapView needs the activity lifecycle forwarded; onCreate must come before getMap, and
        // the later lifecycle methods below forward the rest.
        mMapView.onCreate(savedInstanceState);
        aMap = mMapView.getMap();
        uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setScaleControlsEnabled(true);
        uiSettings.setCompassEnabled(true);
        aMap.setOnCameraChangeListener(this);
        // The centre marker needs the view's measured size, so onGlobalLayout adds it once the
        // first layout pass is done.
        mMapView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        applyIntentInfo();
        observePageChange();
    }

    /**
     * Runs on create and on each new intent. When opened from a search that has location info, it
     * moves the camera straight there at zoom 15. It also clears firstLocate so the first location
     * fix does not pull the camera away.
     */
    private void applyIntentInfo() {
        PageNavigator.register(this);
        // The map looks for bus stations whether or not it was opened from a search.
        keyword = getResources().getString(R.string.busstation);
        if (isFromSearch) {
            if (searchInfo != null) {
                firstLocate = false;
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(searchInfo.getLat(), searchInfo.getLng()), 15F));
            }
        }
    }

    // Highlights the marker of the station shown on the selected page
    private void observePageChange() {
        RxViewPager
                .pageSelections(mViewPage)
                .subscribeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<Integer>() {
                    @Override
                    public boolean test(@io.reactivex.annotations.NonNull Integer integer) throws Exception {
                        // Drops page indices that have no matching marker, such as before any
                        // overlay exists or when there are more pages than markers.
                        return poiOverlay != null && poiOverlay.getPoiMarks() != null && integer < poiOverlay.getPoiMarks().size();
                    }
                })
                .map(new Function<Integer, Marker>() {
                    @Override
                    public Marker apply(@io.reactivex.annotations.NonNull Integer index) throws Exception {
                        return poiOverlay.getPoiMarks().get(index);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(MapActivity.this))
                .subscribe(new Consumer<Marker>() {
                    @Override
                    public void accept(@NonNull Marker marker) throws Exception {
                        // Every marker's icon is rebuilt. The marker whose title matches the
                        // selected one gets the highlighted view and z-index 100, so it draws
                        // above the others at 1; markers sharing a title would all be highlighted.
                        for (Marker temp : poiOverlay.getPoiMarks()) {
                            temp.setIcon(BitmapDescriptorFactory.fromView(new MyStationMarkerView(AppUtils.getContext(), marker.getTitle().equals(temp.getTitle()))));
                            temp.setZIndex(marker.getTitle().equals(temp.getTitle()) ? 100F : 1);
                        }
                    }
                });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls return the new one, then reapplies
        // the search location.
        setIntent(intent);
        applyIntentInfo();
    }

    @Override
    public void initOnClick() {
        mLlSearch.setOnClickListener(this);
        mLlBack.setOnClickListener(this);
        mIvLocation.setOnClickListener(this);
        mBtnZoomIn.setOnClickListener(this);
        mBtnZoomOut.setOnClickListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setInfoWindowAdapter(this);
        aMap.setOnMapLoadedListener(this);
        mIvLocation.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "locate"));
        mLlSearch.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "searchBar"));
        mBtnZoomOut.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "zoomOut"));
        mBtnZoomIn.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "zoomIn"));
    }

    @Override
    public void onClick(View v) {
        // The base click handling runs first for every click, before the switch handles the
        // control's own action.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_zoom_in:
                animateCamera(CameraUpdateFactory.zoomIn(), null);
                break;
            case R.id.btn_zoom_out:
                animateCamera(CameraUpdateFactory.zoomOut(), null);
                break;
            case R.id.iv_location:
                locateMe();
                break;

            case R.id.ll_search:
                PageNavigator.openSearch(true);
                break;

            case R.id.ll_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Counts the move as code-driven only when no gesture is running, then animates over 500 ms. A
     * zoom pressed mid-drag therefore counts as a user move and schedules a centre search when it
     * settles.
     */
    private void animateCamera(CameraUpdate cameraUpdate, AMap.CancelableCallback callback) {
        programmaticMove = !cameraMoving;
        aMap.animateCamera(cameraUpdate, 500, callback);
    }

    /**
     * With coarse location permission, this animates to the last known fix at zoomLevel if there
     * is one, and otherwise does nothing. Without the permission it flags permissionDenied and
     * asks again. It calls aMap.animateCamera directly rather than the wrapper, so
     * programmaticMove is not set and, unless it is already true, the end of the move schedules a
     * station search.
     */
    private void locateMe() {
        if (AndPermission.hasPermission(AppUtils.getContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION)) {
            if (LocationManager.getInstance().isLocated()) {
                LatLng latLng = new LatLng(LocationManager.getInstance().getLatitude(), LocationManager.getInstance().getLongitude());
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel));
            }
        } else {
            permissionDenied = true;
            requestLocationPermission();
        }
    }

    /**
     * Builds a fresh keyword query and stores it in searchQuery, so onPoiSearched ignores any
     * reply to an earlier query. A null point still replaces the query but starts no search and
     * shows no dialog.
     */
    private void searchPoi(LatLonPoint point) {
        searchQuery = new PoiSearch.Query(keyword, "", "");
        searchQuery.setPageSize(pageSize);
        searchQuery.setPageNum(pageNum);
        if (point != null) {
            showDialog();
            searchPoint = point;
            poiSearch = new PoiSearch(this, searchQuery);
            poiSearch.setOnPoiSearchListener(this);
            // The true flag asks for results sorted by distance from the point.
            poiSearch.setBound(new PoiSearch.SearchBound(point, searchRadius, true));
            poiSearch.searchPOIAsyn();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }

        if (poiOverlay != null) {
            poiOverlay = null;
        }
        // Matches the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Asks on every start; a grant starts location updates again after onPause stopped them.
        requestLocationPermission();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
        LocationHelper.getInstance().stopLocation();
        // Removes any pending centerSearchTask so no search starts while the screen is paused.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map save its own state into the same bundle that onCreate receives later.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        dismissDialog();
        if (rcode == 1000) {
            if (result != null && result.getQuery() != null) {
                if (result.getQuery().equals(searchQuery)) {
                    poiResult = result;
                    poiItems.clear();
                    poiItems.addAll(poiResult.getPois());
                    // Example with the defaults: a search at 1000 returns 3 stations, so the
                    // radius becomes 2000 and the search repeats. If 8 stations come back at 4000,
                    // the radius becomes 5000 and those 8 are shown.
                    searchRadius += radiusStep;
                    // Widen the search area until enough stations are found or the limit is reached
                    if (poiItems.size() < pageSize && searchRadius < 10000) {
                        // Reuses the same PoiSearch and query, so the follow-up reply still passes
                        // the equals check; no dialog is shown for these follow-ups.
                        poiSearch.setBound(new PoiSearch.SearchBound(
                                searchPoint, searchRadius, true));
                        poiSearch.searchPOIAsyn();
                    } else {
                        // showPoiPages ignores an empty list itself; when nothing is found, the
                        // return below leaves the previous overlay on the map.
                        showPoiPages(poiItems);
                        if (poiItems == null || poiItems.size() <= 0) {
                            return;
                        }
                        if (poiOverlay != null) {
                            poiOverlay.removeFromMap();
                        }
                        poiOverlay = new MyPoiOverlay(aMap, poiItems);
                        poiOverlay.addToMap();
                    }
                }
            }
        }
    }

    /**
     * Null or empty input leaves the pager as it was. The adapter is created once over poiList and
     * then refreshed in place, because poiList is cleared and refilled rather than replaced. Each
     * call updates the adapter's reference position from the latest fix and jumps back to the
     * first page.
     */
    private void showPoiPages(List<PoiItem> pois) {
        if (pois == null || pois.isEmpty()) {
            return;
        }
        mViewPage.setVisibility(View.VISIBLE);
        poiList.clear();
        poiList.addAll(pois);
        if (poiAdapter == null) {
            poiAdapter = new PoiPagerAdapter(poiList, this);
            poiAdapter.setCurrentLatLng(new LatLng(LocationManager.getInstance().getLatitude(), LocationManager.getInstance().getLongitude()));
            mViewPage.setAdapter(poiAdapter);
            // Keeps up to five pages on each side of the current one alive.
            mViewPage.setOffscreenPageLimit(5);
        } else {
            poiAdapter.setCurrentLatLng(new LatLng(LocationManager.getInstance().getLatitude(), LocationManager.getInstance().getLongitude()));
            poiAdapter.notifyDataSetChanged();
        }
        mViewPage.setCurrentItem(0);
    }

    @Override
    public void onPoiItemSearched(PoiItem item, int rcode) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning true consumes the tap in every case, so the map skips its default marker-click
        // handling.
        if (poiOverlay == null || mViewPage.getAdapter() == null) {
            return true;
        }
        // Selecting the station's page fires the page-selection stream, which then re-highlights
        // the markers.
        int index = poiOverlay.getPoiIndex(marker);
        if (index < mViewPage.getAdapter().getCount()) {
            mViewPage.setCurrentItem(index);
        }
        return true;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Inflates a fresh view on each call showing the marker's title, or empty text when it has
        // none; getInfoContents returns null since this view replaces the whole default window.
        View view = getLayoutInflater().inflate(R.layout.item_sign, null);
        fillInfoWindow(marker, view);
        return view;
    }

    public void fillInfoWindow(final Marker marker, View view) {
        String title = marker.getTitle();
        TextView titleTv = ((TextView) view.findViewById(R.id.tv_station));
        if (title != null) {
            SpannableString titleText = new SpannableString(title);
            titleTv.setText(titleText.toString());
        } else {
            titleTv.setText("");
        }
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public void onCameraChange(CameraPosition position) {
        if (programmaticMove) {
            userMoved = false;
            cameraMoving = false;
        } else {
            userMoved = true;
            cameraMoving = true;
            handler.removeCallbacks(centerSearchTask);
        }
    }

    /**
     * Compares the zoom exactly: 19 disables zoom-in, 3 disables zoom-out, and any other value,
     * for example 18.5, enables both.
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
    public void onCameraChangeFinish(CameraPosition position) {
        userMoved = false;
        cameraMoving = false;
        updateZoomButtons(position.zoom);
        cameraPosition = position;
        if (programmaticMove) {
            programmaticMove = false;
        } else {
            handler.postDelayed(centerSearchTask, 1000);
        }
    }

    /**
     * Handles no messages of its own; it only delays and cancels centerSearchTask on the thread
     * that created the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    // Searches for stations around the map centre once the user stops moving the map
    Runnable centerSearchTask = new Runnable() {
        @Override
        public void run() {
            // Skips the search if a gesture is running when the delay ends.
            if (!userMoved) {
                // onCameraChangeFinish sets cameraPosition just before posting this task, so it
                // holds the settled centre.
                LatLonPoint point = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
                searchPoi(point);
            }
        }
    };

    @Override
    public void onGlobalLayout() {
        // Removed first so the centre marker is added only once, on the first layout.
        mMapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        int screenWidth = mMapView.getWidth();
        int screenHeight = mMapView.getHeight();
        // Draggable marker anchored at its bottom middle so its tip marks the searched centre;
        // z-index 200 keeps it above station markers at 1 and 100.
        Marker mCenterMarker = aMap.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.location2))
                .anchor(0.5f, 1.0f)
                .draggable(true));
        mCenterMarker.setZIndex(200);
        // Adding 0.5 before the int cast rounds to the nearest pixel: a width of 1081 gives 540.5
        // + 0.5, which truncates to 541.
        mCenterMarker.setPositionByPixels((int) (screenWidth * 1f / 2 + 0.5f),
                (int) (screenHeight * 1f / 2 + 0.5f));
    }

    @Override
    public void onMapLoaded() {
        // Sets the zoom buttons' starting state once the map has loaded, before any camera move
        // has finished.
        if (aMap != null) {
            CameraPosition position = aMap.getCameraPosition();
            if (position != null) {
                updateZoomButtons(position.zoom);
            }
        }
    }

    @Override
    public void onStationItemClick(View view, int position) {
        // Ignores positions past the current list, then opens station detail with the station's
        // POI id under the key amapStopId.
        if (position < poiList.size()) {
            PoiItem pi = poiList.get(position);
            HashMap<String, String> map = new HashMap<>();
            map.put("amapStopId", pi.getPoiId());
            StationDetailRouteInfo info = new StationDetailRouteInfo();
            info.setMap(map);
            PageNavigator.openStationDetail(false, info);
        }

    }

    @Subscribe
    public void onEventMainThread(LocationEvent event) {
        if (locationMarker == null) {
            locationMarker = aMap.addMarker(new MarkerOptions().position(
                    new LatLng(LocationManager.getInstance().getLatitude(), LocationManager.getInstance().getLongitude())).anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.location3)));
        }
        if (firstLocate) {
            LatLng latLng = new LatLng(LocationManager.getInstance().getLatitude(), LocationManager.getInstance().getLongitude());
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15F));
            firstLocate = false;
        }
    }

    private void requestLocationPermission() {
        AndPermission.with(this)
                .requestCode(123)
                .permission(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION})
                .send();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the system result to AndPermission, which calls getLocationYes or getLocationNo by
        // matching code 123.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionYes(123)
    private void getLocationYes(List<String> grantedPermissions) {
        LocationHelper.getInstance().startLocation();
    }

    @PermissionNo(123)
    private void getLocationNo(List<String> deniedPermissions) {
        new android.support.v7.app.AlertDialog.Builder(this).setTitle(getString(R.string.friendly_reminder)).setMessage(getString(R.string.no_location_permission))
                .setPositiveButton(getString(R.string.go_setting), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", AppUtils.getContext().getPackageName(), null));
                        startActivity(intent);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        LocationManager.getInstance().setLocationValid(false);
                        if (LocationManager.getInstance().hasSavedLocation() && permissionDenied == false) {
                            LatLng latLng = new LatLng(LocationManager.getInstance().getLatitude(), LocationManager.getInstance().getLongitude());
                            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15F));
                        }
                        if (permissionDenied) {
                            permissionDenied = false;
                        }
                    }
                }).setCancelable(false).show();
    }
}
