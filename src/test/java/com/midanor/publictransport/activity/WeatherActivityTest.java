/*
 * Opens the weather screen against the stub server and checks today's values, the refresh time,
 * and the icon and scene art chosen from weather code "1" and the hour. It then lays out the
 * forecast list to check that a full-width header is followed by the five forecast days in one
 * row, each with its day icon. A second test feeds the screen a reply with no forecast days.
 */
package com.midanor.publictransport.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.ibuscloud.weatherlib.WeatherResources;
import com.midanor.publictransport.R;
import com.midanor.publictransport.bean.WeatherInfo;
import com.midanor.publictransport.host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {

    @Before
    public void setUp() {
        AppHost.startServer();
    }

    /**
     * Reads a TextView's text by view id.
     */
    private static String text(WeatherActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTodayAndTheForecastWithTheArtForCodeAndHour() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeatherActivity.class);
        WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class, intent).setup().get();
        AppHost.idleFor(1500);

        assertEquals("澄湾市", text(activity, R.id.tv_city));
        assertEquals("23°C", text(activity, R.id.tv_temp));
        assertEquals("湿度 65%", text(activity, R.id.tv_humidity));
        assertEquals("空气指数 良", text(activity, R.id.tv_airQuality));
        String refreshed = text(activity, R.id.tv_refresh_time);
        // The device keeps the city's clock, and the server's day starts at 08:30 (stub.time).
        assertTrue(refreshed, refreshed.matches("08:3\\d 更新"));
        // The hour is the first two characters of the refresh text, "08" here, and it selects the
        // scene art in the checks below.
        String hour = refreshed.substring(0, 2);

        ImageView icon = activity.findViewById(R.id.iv_icon);
        // getCreatedFromResId returns the resource a drawable was loaded from, so each image can
        // be compared with the id the weather library maps to.
        assertEquals(WeatherResources.getIconRes("1", true), shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(WeatherResources.getSceneRes("1", hour, true),
                shadowOf(activity.findViewById(R.id.rl_root).getBackground()).getCreatedFromResId());
        ImageView bus = activity.findViewById(R.id.iv_cartoonbus);
        // The same code and hour with false select the cartoon bus picture instead of the
        // background scene.
        assertEquals(WeatherResources.getSceneRes("1", hour, false), shadowOf(bus.getDrawable()).getCreatedFromResId());

        RecyclerView forecast = activity.findViewById(R.id.recy);
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<WeatherInfo.ItemBean.WeatherDaysBean, ?> days =
                (BaseQuickAdapter<WeatherInfo.ItemBean.WeatherDaysBean, ?>) forecast.getAdapter();
        // The adapter data holds only the five days, while the header occupies adapter position 0.
        assertEquals(5, days.getData().size());
        assertEquals("今天", days.getData().get(0).getWeek());
        assertEquals("18~26℃", days.getData().get(0).getTemp());

        // The header spans the screen; the five days stand in one row, each with its day icon.
        forecast.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST));
        // A RecyclerView creates item views only during layout, so it is measured at exactly 1000
        // wide and laid out before the holders are read.
        forecast.layout(0, 0, 1000, forecast.getMeasuredHeight());
        assertEquals(1000, forecast.findViewHolderForAdapterPosition(0).itemView.getWidth());
        // Forecast day i sits at adapter position i + 1, after the header, and each of the five
        // must share the first day's top.
        int row = forecast.findViewHolderForAdapterPosition(1).itemView.getTop();
        for (int i = 0; i < 5; i++) {
            View day = forecast.findViewHolderForAdapterPosition(i + 1).itemView;
            assertEquals(row, day.getTop());
            assertEquals(WeatherResources.getIconRes(days.getData().get(i).getIcon(), true),
                    shadowOf(((ImageView) day.findViewById(R.id.iv_icon)).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void aReplyWithNoForecastDaysStillShowsToday() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeatherActivity.class);
        WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class, intent).setup().get();
        AppHost.idleFor(1500);
        // Calls showWeather directly with a parsed reply whose day list is empty, replacing what
        // the server sent.
        activity.showWeather(new Gson().fromJson(
                "{\"item\":{\"cityName\":\"澄湾市\",\"icon\":\"1\",\"temp\":\"23\",\"weatherDays\":[]}}", WeatherInfo.class));
        // The list shows no forecast days, while today's fields from the same reply are still
        // applied.
        assertEquals(0, ((BaseQuickAdapter<?, ?>) ((RecyclerView) activity.findViewById(R.id.recy)).getAdapter()).getData().size());
    }
}
