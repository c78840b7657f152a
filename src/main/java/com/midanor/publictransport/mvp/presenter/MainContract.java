package com.midanor.publictransport.mvp.presenter;

import com.midanor.publictransport.bean.InformationInfo;
import com.midanor.publictransport.bean.LocationInfo;
import com.midanor.publictransport.bean.VersionInfo;
import com.midanor.publictransport.mvp.base.BaseView;

import java.util.ArrayList;

/**
 * The main page: the version check at start, then the home activities.
 */
public interface MainContract {

    interface View extends BaseView {

        void onLocationReceived(LocationInfo locationInfo);

        /**
         * The start-up data (the home activities) has come.
         */
        void onDataLoaded();

        /**
         * The answer of the version check; no item when the app is up to date.
         */
        void onVersionChecked(VersionInfo versionInfo);

        void showAdvertisements(ArrayList<InformationInfo.ItemsBean> data);
    }
}
