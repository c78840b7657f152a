/*
 * Shows a chosen bus transfer route on an AMap map. drawRoute reads the path, the route result and
 * the two endpoint names from CacheManager, draws them with BusMyRouteOverlay and keeps the
 * endpoints, which onMapLoaded later uses to fit the camera around both. Markers show a custom
 * info window built from their title or snippet. The activity forwards its lifecycle calls to the
 * MapView, as the map SDK requires.
 */
package com.midanor.publictransport.activity;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.midanor.publictransport.R;
import com.midanor.publictransport.base.BaseMvpActivity;
import com.midanor.publictransport.bean.LocationInfo;
import com.midanor.publictransport.manager.CacheManager;
import com.midanor.publictransport.map.BusMyRouteOverlay;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.feature.TransLineContract;
import com.midanor.publictransport.mvp.feature.TransLinePresenter;
import com.midanor.publictransport.utils.AppUtils;

@Route(path = "/app/transferline")
public class TransLineActivity extends BaseMvpActivity
        implements AMap.InfoWindowAdapter, AMap.OnMapLoadedListener, AMap.OnMarkerClickListener,TransLineContract.TransLineView {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_headerTitle)
    TextView mTvHeaderTitle;
    @BindView(R.id.mapView)
    MapView mMapView;

    /**
     * Map controller taken from mMapView in initView and used by every map callback below.
     */
    private AMap aMap;
    /**
     * Endpoints of the drawn route, set only when drawRoute finds both cache entries; onMapLoaded
     * builds its bounds from them.
     */
    private LatLng startLatLng;
    private LatLng endLatLng;

    private BusRouteResult routeResult;
    private String startName;
    private String endName;

    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    protected TransLinePresenter createPresenter() {
        return new TransLinePresenter(this);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_trans_line;
    }

    @Override
    public void initView() {
        // The MapView needs its onCreate before getMap or any other use.
        mMapView.onCreate(savedInstanceState);
        mTvHeaderTitle.setText(getResources().getString(R.string.transferDetail));
        aMap = mMapView.getMap();
        aMap.setOnMarkerClickListener(this);
        aMap.setInfoWindowAdapter(this);
        // Starts at zoom 15; onMapLoaded later replaces this view with one that fits the whole
        // route.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));

        UiSettings uiSettings = aMap.getUiSettings();
        // 显示比例尺
        uiSettings.setScaleControlsEnabled(true);
        uiSettings.setCompassEnabled(true);
        ((TransLinePresenter) mPresenter).requestLocation();

        drawRoute();

    }

    private void drawRoute() {
        // Keys are case-sensitive and must match what the caller stored: "busPath",
        // "BusRouteResult", "end" and "START".
        Object object = CacheManager.getInstance().get("busPath");// 地图上用的
        routeResult = (BusRouteResult) CacheManager.getInstance().get("BusRouteResult");
        endName = (String) CacheManager.getInstance().get("end");
        startName = (String) CacheManager.getInstance().get("START");
        // Nothing is drawn, and the endpoints stay null, unless both the path and the route result
        // are cached.
        if (object != null && routeResult != null) {
            BusPath busPath = (BusPath) object;
            // Clears earlier overlays so that repeated calls do not stack routes.
            aMap.clear();
            BusMyRouteOverlay busRouteOverlay = new BusMyRouteOverlay(aMap, busPath,
                    routeResult.getStartPos(), routeResult.getTargetPos(), startName, endName);
            busRouteOverlay.addToMap();

            // The route result's start and target positions become the LatLng values used for
            // camera fitting.
            double startLat = routeResult.getStartPos().getLatitude();
            double startLon = routeResult.getStartPos().getLongitude();

            double endLat = routeResult.getTargetPos().getLatitude();
            double endLon = routeResult.getTargetPos().getLongitude();

            startLatLng = new LatLng(startLat, startLon);
            endLatLng = new LatLng(endLat, endLon);
        }
    }

    @Override
    public void initOnClick() {
        mIvBack.setOnClickListener(this);
        aMap.setOnMapLoadedListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Each lifecycle callback is passed on to the MapView, which the map SDK needs in order to
        // run, pause and release its rendering.
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the MapView save its own state alongside the activity's.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onMapLoaded() {
        // Fits both endpoints in view with a 60dp margin on every side.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(startLatLng).include(endLatLng);
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(),AppUtils.dpToPx(60f)));
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false keeps the map's default marker handling, including showing the info
        // window.
        return false;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // A non-null view here replaces the map's default info window frame entirely.
        View view = getLayoutInflater().inflate(R.layout.item_sign, null);
        renderInfoWindow(marker, view);
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * The title takes precedence over the snippet: with an empty title and a snippet of "Stop A"
     * the label shows "Stop A", and with both empty or a null marker the label is cleared.
     */
    public void renderInfoWindow(Marker marker, View view) {
        TextView mTvStation = (TextView) view.findViewById(R.id.tv_station);
        if (marker == null) {
            mTvStation.setText("");
        } else {
            String snippet = "";
            if (!TextUtils.isEmpty(marker.getTitle())) {
                snippet = marker.getTitle();
            } else if (!TextUtils.isEmpty(marker.getSnippet())) {
                snippet = marker.getSnippet();
            }
            if (!TextUtils.isEmpty(snippet)) {
                SpannableString span = new SpannableString(snippet);
                mTvStation.setText(span);
            } else {
                mTvStation.setText("");
            }
        }
    }

    @Override
    public void showLocation(LocationInfo apply) {
        if (apply != null) {
            LatLng latLng = new LatLng(apply.getLat(), apply.getLng());
            CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng)
                    .zoom(15).bearing(0).tilt(30).build();
            AMapOptions aMapOptions = new AMapOptions().camera(cameraPosition);
        }
    }
}
