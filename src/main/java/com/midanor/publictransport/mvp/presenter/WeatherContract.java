package com.midanor.publictransport.mvp.presenter;

import com.midanor.publictransport.bean.WeatherInfo;
import com.midanor.publictransport.mvp.base.BaseView;

/**
 * Today's weather and the forecast.
 */
public interface WeatherContract {

    interface View2 extends BaseView {

        void showWeather(WeatherInfo weatherInfo);

        /**
         * The server could not be asked; what is shown stays.
         */
        void onWeatherFailed();
    }
}
