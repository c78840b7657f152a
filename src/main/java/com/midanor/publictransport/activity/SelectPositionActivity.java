/*
 * Lets the user pick a map point by panning the map under a marker pinned to its centre. Each
 * resting camera centre is reverse-geocoded into a name stored in selectedItem, and tapping OK
 * posts that item on EventBus. Location permission is requested on every onStart: a grant starts
 * LocationHelper and the first LocationEvent animates the camera, while a denial shows a dialog
 * whose cancel path may fall back to a saved location. Any camera move disables OK, and only a
 * successful reverse-geocode enables it again, so OK submits the point geocoded for the current
 * centre. A sticky ErrorModeEvent decides which of two event types is posted.
 */
package com.midanor.publictransport.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.midanor.publictransport.R;
import com.midanor.publictransport.location.LocationHelper;
import com.midanor.publictransport.base.BaseMvpActivity;
import com.midanor.publictransport.bean.CommonPositionInfo;
import com.midanor.publictransport.bean.LocationInfo;
import com.midanor.publictransport.event.CommonPositionEvent;
import com.midanor.publictransport.event.CommonPositionEvent2;
import com.midanor.publictransport.event.ErrorModeEvent;
import com.midanor.publictransport.event.LocationEvent;
import com.midanor.publictransport.manager.LocationManager;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.module.SelectPositionContract;
import com.midanor.publictransport.mvp.module.SelectPositionPresenter;
import com.midanor.publictransport.utils.AppUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/app/selectposition")
public class SelectPositionActivity extends BaseMvpActivity implements ViewTreeObserver.OnGlobalLayoutListener, AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener
        , SelectPositionContract.SelectPositionView {


    /**
     * The view fields are not private because SelectPositionActivity_ViewBinding assigns them
     * directly from the same package.
     */
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_headerTitle)
    TextView mTvHeaderTitle;
    @BindView(R.id.mapView)
    MapView mMapView;
    @BindView(R.id.iv_location)
    ImageView mIvLocation;
    @BindView(R.id.tv_ok)
    TextView mTvOk;
    @BindView(R.id.tv_position)
    TextView mTvPosition;
    /**
     * True until the first LocationEvent is handled; later location updates leave the camera where
     * the user put it.
     */
    private boolean firstLocate = true;
    private AMap aMap;
    private UiSettings uiSettings;
    private GeocodeSearch geocodeSearch;
    /**
     * Created on the first successful reverse-geocode and reused after that; null means OK has
     * nothing to submit.
     */
    private CommonPositionInfo.ItemsBean selectedItem;
    /**
     * Set when the locate button asks for permission, so that a denial from that button does not
     * move the camera to a saved location; the dialog's cancel button clears it.
     */
    private boolean locationRequested;
    /**
     * Becomes true once an ErrorModeEvent is delivered, and chooses CommonPositionEvent over
     * CommonPositionEvent2 on submit.
     */
    private boolean errorReport = false;

    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    protected SelectPositionPresenter createPresenter() {
        return new SelectPositionPresenter(this);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_select_position;
    }


    @SuppressWarnings("deprecation")
    @Override
    public void initView() {
        // Registering here also delivers an already posted sticky ErrorModeEvent straight away, so
        // errorReport is set before any submit.
        EventBus.getDefault().register(this);
        mMapView.onCreate(savedInstanceState);
        mTvHeaderTitle.setText(getResources().getString(R.string.select_position));
        // Stays disabled until onRegeocodeSearched has a name for the map centre.
        mTvOk.setEnabled(false);
        aMap = mMapView.getMap();
        aMap.setOnCameraChangeListener(this);
        // The marker needs the map view's measured size, which is only known after layout; see
        // onGlobalLayout.
        mMapView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        uiSettings = aMap.getUiSettings();
        uiSettings.setZoomPosition(2);
        uiSettings.setScaleControlsEnabled(true);
        uiSettings.setCompassEnabled(true);


        // Its listener is attached in initOnClick, which relies on this object already existing.
        geocodeSearch = new GeocodeSearch(this);
    }

    @Override
    public void initOnClick() {
        mIvBack.setOnClickListener(this);
        mTvOk.setOnClickListener(this);
        mIvLocation.setOnClickListener(this);
        geocodeSearch.setOnGeocodeSearchListener(this);

        mTvOk.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "sure"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible, including on return from the settings page
        // that the denial dialog opens.
        requestLocationPermission();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_ok:
                submitSelection();
                break;
            case R.id.iv_location:
                moveToCurrentLocation();
                break;
        }
    }

    private void submitSelection() {
        // Without a geocoded point the tap does nothing and the screen stays open.
        if (selectedItem != null) {
            // Error-report mode posts CommonPositionEvent; otherwise CommonPositionEvent2 carries
            // the same item.
            if (errorReport) {
                CommonPositionEvent commonPositionEvent = new CommonPositionEvent();
                commonPositionEvent.setItem(selectedItem);
                EventBus.getDefault().post(commonPositionEvent);
            } else {
                CommonPositionEvent2 event = new CommonPositionEvent2();
                event.setItem(selectedItem);
                EventBus.getDefault().post(event);
            }

            finish();
        }
    }

    private void moveToCurrentLocation() {
        // With permission but no fix yet in LocationManager, the tap does nothing.
        boolean hasPermission = AndPermission.hasPermission(AppUtils.getContext(), "android.permission.ACCESS_COARSE_LOCATION");
        if (hasPermission) {
            if (LocationManager.getInstance().isLocated()) {
                LatLng latLng = new LatLng(LocationManager.getInstance().getLatitude(), LocationManager.getInstance().getLongitude());
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
            }
        } else {
            // Marks this request as button-driven, so the denial dialog's cancel skips the
            // saved-location fallback.
            locationRequested = true;
            requestLocationPermission();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwards to the map so that its own state survives recreation.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Disabling OK during every movement keeps the previous point from being submitted while
        // the centre no longer matches it.
        mTvOk.setEnabled(false);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        mTvOk.setEnabled(false);
        // The camera target is the screen centre, where the marker is pinned, so it is the point
        // being selected.
        LatLonPoint latLonPoint = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
        // Searches within 50 metres of the point using the AMap coordinate system; the answer
        // arrives asynchronously in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 50F, GeocodeSearch.AMAP);
        mTvPosition.setText("定位中...");
        geocodeSearch.getFromLocationAsyn(query);

    }

    /**
     * Only reverse lookups are issued, so forward geocoding results need no handling.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // On success with a missing address nothing changes: OK stays disabled from
        // onCameraChangeFinish and the placeholder text remains.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {

                String addressName = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                // Keeps the text after the first '区'; when the address has none, indexOf gives -1,
                // so substring(0) keeps the whole address.
                String name = addressName.substring(addressName.indexOf("区") + 1);
                // Takes the coordinates from the query rather than the camera, so the name and the
                // point belong together even if the camera has moved since.
                LatLonPoint latLonPoint = regeocodeResult.getRegeocodeQuery().getPoint();

                if (selectedItem == null) {
                    selectedItem = new CommonPositionInfo.ItemsBean();
                }
                selectedItem.setName(name);
                selectedItem.setLat(latLonPoint.getLatitude());
                selectedItem.setLng(latLonPoint.getLongitude());

                mTvPosition.setText(name);
                mTvOk.setEnabled(true);
            }
        } else {
            // Any failure code disables OK; selectedItem keeps its old values but cannot be
            // submitted until a later success enables OK again.
            mTvOk.setEnabled(false);
            mTvPosition.setText(getString(R.string.no_location));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            // Nulling the view makes the guarded onResume and onPause calls skip the destroyed
            // map.
            mMapView.onDestroy();
            mMapView = null;
        }
        // Once the screen closes for good, clears every sticky event on the default bus, including
        // ErrorModeEvent, so a later subscriber starts without error mode; a rebuilt screen keeps it.
        if (isFinishing()) {
            EventBus.getDefault().removeAllStickyEvents();
        }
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
    protected void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    public void onGlobalLayout() {
        // Removed at once so that the marker is added only on the first layout pass.
        mMapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);


        // Example: a 1080×1920 view gives 1080/2+0.5=540.5, cast to 540, and 1920/2+0.5=960.5,
        // cast to 960; an odd width of 1081 gives 541, so a half pixel rounds up. Pixel
        // positioning keeps the marker fixed on screen while the map moves underneath it.
        int mapViewWidth = mMapView.getWidth();
        int mapViewHeight = mMapView.getHeight();
        aMap.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.location2))
                .draggable(true))
                .setPositionByPixels(((int) (mapViewWidth * 1F / 2 + 0.5f)), ((int) (mapViewHeight * 1F / 2 + 0.5f)));

    }

    @Subscribe
    public void onEventMainThread(LocationEvent locationEvent) {
        // Only the first fix moves the camera; the coordinates come from LocationManager, not from
        // the event.
        if (firstLocate) {
            LatLng latLng = new LatLng(LocationManager.getInstance().getLatitude(), LocationManager.getInstance().getLongitude());
            // The camera move ends in onCameraChangeFinish, which reverse-geocodes the new centre.
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
            firstLocate = false;
        }
    }

    private void requestLocationPermission() {
        // Request code 123 must match the @PermissionYes and @PermissionNo annotations below,
        // which receive the outcome.
        AndPermission.with(this).requestCode(123).permission(new String[]{"android.permission.ACCESS_COARSE_LOCATION"}).send();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the system result to AndPermission, which dispatches it to the annotated methods
        // by request code.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionYes(123)
    private void getLocationYes(List<String> grantPermissions) {
        LocationHelper.getInstance().startLocation();
    }

    @PermissionNo(123)
    private void getLocationNo(List<String> grantPermissions) {

        // The dialog is not cancelable, so the user must choose either settings or cancel.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.friendly_reminder))
                .setMessage(getString(R.string.no_location_permission))
                .setPositiveButton(getString(R.string.go_setting), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Opens this app's details page in system settings, where the permission
                        // can be granted by hand.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Marks the stored location as not valid in LocationManager before
                        // deciding where to point the map.
                        LocationManager.getInstance().setLocationValid(false);

                        if (!locationRequested) {
                            // On the onStart path, a saved location is shown with an instant
                            // camera move, which still triggers reverse-geocoding; without one the
                            // screen shows the no-location text with OK disabled.
                            if (LocationManager.getInstance().hasSavedLocation()) {
                                LatLng latLng = new LatLng(LocationManager.getInstance().getLatitude(), LocationManager.getInstance().getLongitude());
                                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
                            } else {
                                mTvOk.setEnabled(false);
                                mTvPosition.setText(getString(R.string.no_location));
                            }
                        }

                        // Resets the flag so that the next denial from onStart uses the fallback
                        // again.
                        if (locationRequested) {
                            locationRequested = false;
                        }
                    }
                })
                .setCancelable(false)
                .show();

    }

    @Override
    public void showLocation(LocationInfo location) {
        // A null location leaves the camera as it is.
        if (location != null) {
            LatLng latLng = new LatLng(location.getLat(), location.getLng());
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
        }
    }

    @Override
    public void showNoLocation() {
        // Only the label changes here; OK keeps its current state.
        mTvPosition.setText(getString(R.string.no_location));
    }


    /**
     * Sticky, so the event is received even when it was posted before this screen registered;
     * nothing here sets the flag back to false.
     */
    @Subscribe(sticky = true)
    public void onEventMainThread(ErrorModeEvent event) {
        errorReport = true;
    }

}
