package com.torratix.weather.mvp;

import com.torratix.dtcommon.base.BasePresenter;
import com.torratix.dtcommon.base.MvpView;
import com.torratix.dtcommon.bean.WeatherInfo;

/**
 * Pairs the presenter's two load paths with the only two view outcomes: show weather or show
 * error.
 */
public interface WeatherContract {

    abstract class Presenter extends BasePresenter {

        abstract void loadCachedWeather();

        abstract void fetchRemoteWeather();
    }

    interface View extends MvpView {

        void showWeather(WeatherInfo info);

        void showError();
    }
}
