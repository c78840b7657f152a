/*
 * Lists the bus lines, stops or places handed in through routerInfo and opens whichever row is
 * tapped. initView reads the action once to pick mode and the adapter, and onItemClick dispatches
 * on that same mode, so a missing routerInfo or an unknown action gives an empty, inert list. Each
 * open first saves a search-history entry through CheckMorePresenter. With fromMap, coordinates go
 * back to the location search. Otherwise a detail page opens, or for a place a transit route from
 * the user's position is built, possibly after a permission request and an asynchronous location
 * fix.
 */
package com.midanor.publictransport.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.route.RouteSearch;
import com.midanor.publictransport.R;
import com.midanor.publictransport.adapter.BuslineAdapter;
import com.midanor.publictransport.adapter.PoiAdapter;
import com.midanor.publictransport.adapter.StopAdapter;
import com.midanor.publictransport.location.LocationHelper;
import com.midanor.publictransport.base.BaseMvpActivity;
import com.midanor.publictransport.bean.BuslineDetailRouterInfo;
import com.midanor.publictransport.bean.BuslineRouteInfo;
import com.midanor.publictransport.bean.CheckMoreRouterInfo;
import com.midanor.publictransport.bean.HistoryInfo;
import com.midanor.publictransport.bean.SearchBuslineInfo;
import com.midanor.publictransport.bean.SearchLocationInfo;
import com.midanor.publictransport.bean.SearchStopInfo;
import com.midanor.publictransport.bean.StationDetailRouteInfo;
import com.midanor.publictransport.callback.LocationCallback;
import com.midanor.publictransport.manager.LocationManager;
import com.midanor.publictransport.manager.PageNavigator;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.checkmore.CheckMoreContract;
import com.midanor.publictransport.mvp.checkmore.CheckMorePresenter;
import com.midanor.publictransport.utils.AppUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 查看更多页面 */

@Route(path = "/app/checkmore_path")
public class CheckMoreActivity extends BaseMvpActivity
        implements AdapterView.OnItemClickListener, LocationCallback, CheckMoreContract.CheckMoreView {
    /**
     * Values for mode. Each one picks both the adapter built in initView and the open method
     * called on a tap.
     */
    private static final int TYPE_BUSLINE = 0;
    private static final int TYPE_STOP = 1;
    private static final int TYPE_POI = 2;

    /**
     * Injected from the "isfrommap" extra. True sends selections back to the location search
     * instead of opening detail pages.
     */
    @Autowired(name = "isfrommap")
    boolean fromMap;
    @Autowired(name = "checkmore_info")
    CheckMoreRouterInfo routerInfo;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_headerTitle)
    TextView mTvHeaderTitle;
    @BindView(R.id.lv_more)
    ListView mLvMore;

    /**
     * Replaced by routerInfo's list for the active mode. A row position in the list view indexes
     * into that same list.
     */
    private ArrayList<SearchBuslineInfo.ItemsBean> buslines = new ArrayList<>();
    private ArrayList<SearchStopInfo.ItemsBean> stops = new ArrayList<>();
    private ArrayList<PoiItem> poiItems = new ArrayList<>();
    private int mode;
    /**
     * Kept in fields because openBuslineRoute and the location callbacks read the selection after
     * the click that set it.
     */
    private SearchBuslineInfo.ItemsBean selectedBusline;
    private PoiItem selectedPoi;

    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }


    @Override
    public int initLayout() {
        return R.layout.activity_check_more;
    }

    protected CheckMorePresenter createPresenter() {
        return new CheckMorePresenter(this);
    }

    @Override
    public void initView() {
        PageNavigator.register(this);
        mTvHeaderTitle.setVisibility(View.GONE);
        // -1 matches no case in onItemClick, so rows do nothing unless one of the actions below is
        // recognised.
        mode = -1;
        if (routerInfo != null) {
            // A null or empty action becomes "" and so matches none of the three names.
            String action = TextUtils.isEmpty(routerInfo.getAction()) ? "" : routerInfo.getAction();
            if ("com.midanor.publictransport.MoreActivity.Busline".equals(action)) {
                mode = TYPE_BUSLINE;
                buslines = routerInfo.getLineData();
                BuslineAdapter buslineAdapter = new BuslineAdapter(buslines);
                mLvMore.setAdapter(buslineAdapter);
            } else if ("com.midanor.publictransport.MoreActivity.BusStation".equals(action)) {
                mode = TYPE_STOP;
                stops = routerInfo.getStopData();
                StopAdapter stopAdapter = new StopAdapter(stops);
                mLvMore.setAdapter(stopAdapter);
            } else if ("com.midanor.publictransport.MoreActivity.Poi".equals(action)) {
                mode = TYPE_POI;
                poiItems = routerInfo.getPoiItem();
                PoiAdapter poiAdapter = new PoiAdapter(poiItems);
                mLvMore.setAdapter(poiAdapter);
            }
        }
    }

    @Override
    public void initOnClick() {
        mIvBack.setOnClickListener(this);
        mLvMore.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (mode) {
            case TYPE_BUSLINE:
                openBusline(position);
                break;
            case TYPE_STOP:
                openStop(position);
                break;
            case TYPE_POI:
                openPoi(position);
                break;
            default:
                break;
        }
    }

    private void openPoi(int position) {
        // A null entry ends the click with no history and no navigation. The field then holds
        // null, so a later location callback also stops in routeToPoi.
        selectedPoi = poiItems.get(position);
        if (selectedPoi == null) {
            return;
        }
        recordHistory(selectedPoi.getTitle());
        if (fromMap) {
            LatLonPoint latLonPoint = selectedPoi.getLatLonPoint();
            if (latLonPoint != null) {
                PageNavigator.toSearchLocation(true, new SearchLocationInfo(latLonPoint.getLatitude(), latLonPoint.getLongitude()));
            }
        } else {
            // Without fromMap the place becomes a route destination, which needs the current
            // position.
            requestLocation();
        }
    }

    private void requestLocation() {
        // A cached fix routes at once. Otherwise the route is built later in onLocationSuccess.
        if (AndPermission.hasPermission(AppUtils.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
            // With the permission held, a fix LocationManager already has is used directly.
            if (LocationManager.getInstance().isLocated()) {
                routeToPoi(LocationManager.getInstance().getLatitude(), LocationManager.getInstance().getLongitude());
            } else {
                // The progress dialog stays up until onLocationSuccess or onLocationFailed
                // dismisses it.
                showDialog();
                LocationHelper locationHelper = LocationHelper.getInstance();
                // The callback is set before locating starts, so the result reaches this page.
                locationHelper.setLocationCallback(this);
                locationHelper.startLocation();
            }
        } else {
            // Request code 123 routes the answer, through onRequestPermissionsResult, to
            // getLocationYes or getSDNo.
            AndPermission.with(this).requestCode(123)
                    .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    .send();
        }
    }

    private void routeToPoi(double startLat, double startLng) {
        // Also reached from the location callback, so it rechecks that a place with coordinates is
        // selected.
        if (selectedPoi == null || selectedPoi.getLatLonPoint() == null) {
            return;
        }
        double endLat = selectedPoi.getLatLonPoint().getLatitude();
        double endLng = selectedPoi.getLatLonPoint().getLongitude();
        // The route history is saved before navigating.
        saveRouteHistory(startLat, startLng, endLat, endLng);
        LatLonPoint departure = new LatLonPoint(startLat, startLng);
        LatLonPoint destination = new LatLonPoint(endLat, endLng);
        RouteSearch.FromAndTo ft = new RouteSearch.FromAndTo(departure, destination);
        // The page title joins the "my position" text and the place title with "|&|".
        // saveRouteHistory stores the same string as the history content.
        PageNavigator.openTransitRoute(AppUtils.getString(R.string.myposition) + "|&|" + selectedPoi.getTitle(), ft);
    }

    private void saveRouteHistory(double departureLatitude, double departureLongitude,
                                  double destinationLatitude, double destinationLongitude) {
        HistoryInfo.ItemsBean bean = new HistoryInfo.ItemsBean();
        // Route entries use type 3, while recordHistory sends type 1 for search entries.
        bean.setType(3);
        bean.setContent(AppUtils.getString(R.string.myposition) + "|&|" + selectedPoi.getTitle());
        bean.setDepartureLatitude(departureLatitude);
        bean.setDepartureLongitude(departureLongitude);
        bean.setDestinationLatitude(destinationLatitude);
        bean.setDestinationLongitude(destinationLongitude);
        ((CheckMorePresenter) mPresenter).addRouteHistory(bean);
    }

    private void openStop(int position) {
        SearchStopInfo.ItemsBean bean = stops.get(position);
        // The item's first stop supplies the name and the coordinates. An item with no stops or a
        // null first stop is skipped.
        if (bean == null || bean.getStops() == null || bean.getStops().isEmpty()) {
            return;
        }
        if (bean.getStops().get(0) == null) {
            return;
        }
        SearchStopInfo.ItemsBean.StopsBean stop = bean.getStops().get(0);
        recordHistory(stop.getStopName());
        if (fromMap) {
            PageNavigator.toSearchLocation(true, new SearchLocationInfo(stop.getLat(), stop.getLng()));
        } else {
            List<SearchStopInfo.ItemsBean.StopsBean> stopList = bean.getStops();
            // Joins the stop ids of every stop in the item with commas and no trailing comma. For
            // example, ids 11, 12, 13 give "11,12,13", and a single id 11 gives "11".
            StringBuffer buffer = new StringBuffer();
            for (int index = 0; index < stopList.size(); index++) {
                SearchStopInfo.ItemsBean.StopsBean stopItem = stopList.get(index);
                if (index == stopList.size() - 1) {
                    buffer.append(stopItem.getStopId());
                } else {
                    buffer.append(stopItem.getStopId() + ",");
                }
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("stopId", buffer.toString());
            StationDetailRouteInfo info = new StationDetailRouteInfo();
            info.setMap(map);
            // The joined id string is passed to the station detail page under the "stopId" key.
            PageNavigator.openStationDetail(false, info);
        }
    }

    private void openBusline(int position) {
        // Out-of-range positions are ignored before the list is read.
        if (position >= buslines.size()) {
            return;
        }
        selectedBusline = buslines.get(position);
        if (selectedBusline == null || selectedBusline.getRoutes() == null || selectedBusline.getRoutes().isEmpty()) {
            return;
        }
        if (selectedBusline.getRoutes().get(0) == null) {
            return;
        }

        // Only the first route of the line is used, for the history entry and for both navigation
        // paths.
        recordHistory(selectedBusline.getRoutes().get(0).getRouteName());

        if (fromMap) {
            openBuslineRoute();
        } else {
            // The id, opposite id and name all come from the first route.
            BuslineDetailRouterInfo info = new BuslineDetailRouterInfo();
            info.setAction("com.midanor.publictransport.BuslineDetailActivity.FromSearchActivity");
            info.setBuslineId(selectedBusline.getRoutes().get(0).getRouteId());
            info.setBuslineOpId(selectedBusline.getRoutes().get(0).getOppositeId());
            info.setBuslineName(selectedBusline.getRoutes().get(0).getRouteName());
            PageNavigator.toBuslineDetail(info);
        }
    }

    private void recordHistory(String content) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(1));
        map.put("content", content);
        ((CheckMorePresenter) mPresenter).addSearchHistory(map);
    }

    /**
     * Reads selectedBusline, so it relies on openBusline having set a line with a non-null first
     * route. The stop id is left empty.
     */
    public void openBuslineRoute() {
        BuslineRouteInfo info = new BuslineRouteInfo();
        info.setBuslineId(selectedBusline.getRoutes().get(0).getRouteId());
        info.setStopId("");
        info.setBuslineName(selectedBusline.getRoutes().get(0).getRouteName());
        PageNavigator.openRouteMap(info);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Hands the results to AndPermission, which calls the method annotated with the matching
        // request code.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Starts locating the same way requestLocation does when the permission is already held. The
     * route is then built in onLocationSuccess.
     */
    @PermissionYes(123)
    private void getLocationYes(List<String> grantedPermissions) {
        showDialog();
        LocationHelper locationHelper = LocationHelper.getInstance();
        locationHelper.setLocationCallback(this);
        locationHelper.startLocation();
    }

    /**
     * On denial, a dialog that cannot be cancelled offers this app's system settings page, or on
     * cancel shows a location-error toast. Neither path repeats the request.
     */
    @PermissionNo(123)
    private void getSDNo(List<String> deniedPermissions) {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.friendly_reminder))
                .setMessage(getString(R.string.no_location_permission))
                .setPositiveButton(getString(R.string.go_setting), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", AppUtils.getContext().getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppUtils.showToastRes(R.string.location_error);
                    }
                }).setCancelable(false).show();
    }

    @Override
    public void onLocationSuccess() {
        dismissDialog();
        routeToPoi(LocationManager.getInstance().getLatitude(), LocationManager.getInstance().getLongitude());
    }

    @Override
    public void onLocationFailed() {
        dismissDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared LocationHelper so location updates end with the page.
        LocationHelper.getInstance().stopLocation();
    }
}
