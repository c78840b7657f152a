package com.midanor.publictransport.mvp.presenter;

import com.midanor.publictransport.bean.BuslineInformationInfo;
import com.midanor.publictransport.bean.CitiesInfo;
import com.midanor.publictransport.bean.HomeNoticeInfo;
import com.midanor.publictransport.bean.NearbyStopInfo;
import com.midanor.publictransport.bean.SimpleWeatherInfo;
import com.midanor.publictransport.mvp.base.BaseView;

import java.util.ArrayList;

/**
 * The home tab: nearby stops, the city's notice, the weather summary and the unread point.
 */
public interface HomeContract {

    interface View extends BaseView {

        /**
         * A load of the nearby stops has ended.
         */
        void onLoadComplete();

        void onLoadError();

        void setLoadingVisible(boolean isShow);

        /**
         * A load the user started (a notice, the payment page) has ended.
         */
        void restoreViewState(boolean isWeather);

        void showNotice(HomeNoticeInfo homeNoticeInfo);

        void setNearbyStops(ArrayList<NearbyStopInfo.ItemsBean> nearbyStops);

        void showMessagePoint(boolean hasNew);

        void showInformationDetail(BuslineInformationInfo buslineInformationInfo);

        /**
         * hasCity: the app knows the city to work in; otherwise the user picks one of the list.
         */
        void onCitiesLoaded(CitiesInfo citiesInfo, boolean hasCity);

        void showWeather(SimpleWeatherInfo weatherInfo);
    }
}
