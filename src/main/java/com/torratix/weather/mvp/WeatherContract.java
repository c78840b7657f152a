/*
 * Defines the weather screen's MVP pair: the presenter offers a cached load and a remote fetch,
 * and the view receives either a WeatherInfo or an error signal.
 */
package com.torratix.weather.mvp;

import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.base.BaseView;
import com.midanor.publictransport.bean.WeatherInfo;

public interface WeatherContract {

    abstract class Presenter extends BasePresenter {

        abstract void loadCachedWeather();

        abstract void fetchRemoteWeather();
    }

    interface View extends BaseView {

        void showWeather(WeatherInfo info);

        void showError();
    }
}
