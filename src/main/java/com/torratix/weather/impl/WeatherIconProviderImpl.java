/*
 * Exposes weather icons to other modules through an ARouter route: init only logs, and
 * getWeatherIcon passes the weather code straight to WeatherIconHelper.getIconByCode and returns
 * its result.
 */
package com.torratix.weather.impl;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.torratix.dtcommon.impl.WeatherIconProvider;
import com.torratix.dtcommon.utils.LogUtils;
import com.torratix.weather.WeatherIconHelper;

/**
 * 获取天气图标
 */
@Route(path = "/weather/weather_icon_provider_path")
public class WeatherIconProviderImpl implements WeatherIconProvider {

    @Override
    public void init(Context context) {
        LogUtils.log("WeatherIconProviderImpl", "WeatherIconProviderImpl" + "-->" + "初始化");
    }

    /**
     * code 天气代码
     */
    @Override
    public int getWeatherIcon(int code) {
        return WeatherIconHelper.getIconByCode(code);
    }
}
