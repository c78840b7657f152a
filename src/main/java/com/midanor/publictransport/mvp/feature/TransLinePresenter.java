/*
 * Passes the device's last known position from LocationManager, when it has one, to the plan's map
 * view.
 */
package com.midanor.publictransport.mvp.feature;

import com.midanor.publictransport.bean.LocationInfo;
import com.midanor.publictransport.manager.LocationManager;
import com.midanor.publictransport.mvp.base.BasePresenter;

/**
 * Tells the plan's map where the device is, when that is known.
 */
public class TransLinePresenter extends BasePresenter<TransLineContract.TransLineView> {

    public TransLinePresenter(TransLineContract.TransLineView view) {
        attachView(view);
    }

    public void requestLocation() {
        LocationManager location = LocationManager.getInstance();
        // With no location fix yet, or with the view detached, the call does nothing and is not
        // retried.
        if (location.isLocated() && getView() != null) {
            getView().showLocation(new LocationInfo(location.getLatitude(), location.getLongitude()));
        }
    }
}
