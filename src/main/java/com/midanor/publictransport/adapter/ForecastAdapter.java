/*
 * Binds each day of a weather forecast to one item_weather_forecast row, filling weekday, icon,
 * weather text and temperature from the WeatherDaysBean.
 */
package com.midanor.publictransport.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ibuscloud.weatherlib.WeatherResources;
import com.midanor.publictransport.R;
import com.midanor.publictransport.bean.WeatherInfo;

import java.util.ArrayList;

/**
 * One column a forecast day: day, weather icon and text, temperature range.
 */
public class ForecastAdapter extends BaseQuickAdapter<WeatherInfo.ItemBean.WeatherDaysBean, BaseViewHolder> {

    public ForecastAdapter(ArrayList<WeatherInfo.ItemBean.WeatherDaysBean> data) {
        super(R.layout.item_weather_forecast, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WeatherInfo.ItemBean.WeatherDaysBean item) {
        // The icon resource comes from WeatherResources.getIconRes with the bean's icon code, and
        // the second argument is true for every row; the three texts are set as the bean holds
        // them.
        helper.setText(R.id.tv_week, item.getWeek())
                .setImageResource(R.id.iv_icon, WeatherResources.getIconRes(item.getIcon(), true))
                .setText(R.id.tv_weather, item.getWeather())
                .setText(R.id.tv_temp, item.getTemp());
    }
}
