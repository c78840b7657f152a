/*
 * Shows current conditions and a per-day forecast for the weather route, with pull-to-refresh.
 * initView starts a cached load and a server fetch through WeatherPresenter, then builds a header
 * view and an adapter over the shared weatherDays list. showWeather fills the header texts, picks
 * the background and bus images from the icon name and update hour, and refills the list. Both
 * showWeather and showError end any running refresh.
 */
package com.torratix.weather.ui;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.torratix.dtcommon.base.BaseMvpActivity;
import com.torratix.dtcommon.base.BasePresenter;
import com.torratix.dtcommon.bean.WeatherInfo;
import com.torratix.dtcommon.utils.AppUtils;
import com.torratix.main.R;
import com.torratix.weather.WeatherIconHelper;
import com.torratix.weather.adapter.WeatherAdapter;
import com.torratix.weather.mvp.WeatherContract;
import com.torratix.weather.mvp.WeatherPresenter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Route(path = "/weather/weather_path")
public class WeatherActivity extends BaseMvpActivity implements WeatherContract.View, PtrHandler {

    @BindView(R.layout.activity_search)
    ConstraintLayout mClRoot;

    @BindView(com.torratix.weather.R.layout.skin_select_dialog_singlechoice)
    RecyclerView mRecy;

    @BindView(com.torratix.weather.R.layout.layout_ad_header)
    ImageView mIvCartoonBus;

    @BindView(com.torratix.weather.R.layout.pickerview_options)
    PtrClassicFrameLayout mPtrFrame;

    private WeatherAdapter adapter;

    private TextView cityView;
    private TextView refreshTimeView;
    private ImageView iconView;
    private TextView tempView;
    private TextView airQualityView;
    private TextView humidityView;

    /**
     * Owned by the activity and handed to the adapter once; showWeather clears and refills it in
     * place so the adapter keeps seeing the same list.
     */
    private ArrayList<WeatherInfo.ItemBean.WeatherDaysBean> weatherDays = new ArrayList<>();

    protected WeatherPresenter createPresenter() {
        return new WeatherPresenter(this);
    }

    @Override
    public int initLayout() {
        return com.torratix.weather.R.layout.activity_weather;
    }

    /**
     * Both requests start before the adapter and header views exist; their results come through
     * the main-thread scheduler, so they are delivered after this method returns, when the header
     * fields are already set.
     */
    @Override
    public void initView() {

        ((WeatherPresenter) mPresenter).loadCachedWeather();
        ((WeatherPresenter) mPresenter).fetchRemoteWeather();

        mRecy.setHasFixedSize(true);
        adapter = new WeatherAdapter(weatherDays);

        View header = LayoutInflater.from(this).inflate(com.torratix.weather.R.layout.item_weather_header, (ViewGroup) mRecy.getParent(), false);
        adapter.addHeaderView(header);

        cityView = header.findViewById(com.torratix.weather.R.id.tv_city);
        refreshTimeView = header.findViewById(com.torratix.weather.R.id.tv_refresh_time);
        iconView = header.findViewById(com.torratix.weather.R.id.iv_icon);
        tempView = header.findViewById(com.torratix.weather.R.id.tv_temp);
        airQualityView = header.findViewById(com.torratix.weather.R.id.tv_airQuality);
        humidityView = header.findViewById(com.torratix.weather.R.id.tv_humidity);
    }

    @Override
    public void initOnClick() {
        mPtrFrame.setPtrHandler(this);
    }

    /**
     * mPresenter is cast to WeatherPresenter in initView and onRefreshBegin, so this must keep
     * returning one.
     */
    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    @Override
    public boolean navigationTransparent() {
        return true;
    }

    @Override
    public void showWeather(WeatherInfo info) {

        // Ends the refresh before any null check, so a pull-to-refresh finishes even when the
        // response has no data or no item.
        stopRefresh();

        if (info == null) {
            return;
        }

        WeatherInfo.ItemBean item = info.getItem();
        if (item == null) {
            return;
        }

        //  天气图标
        String icon = item.getIcon();
        iconView.setImageResource(WeatherIconHelper.getIconByName(icon, true));

        // 空气质量
        String airQuality = item.getAirQuality();
        airQualityView.setText(!TextUtils.isEmpty(airQuality) ? "空气指数 " + airQuality : "");

        // 温度
        String temp = item.getTemp();
        tempView.setText(!TextUtils.isEmpty(temp) ? temp + "°C" : "");

        // 湿度
        String humidity = item.getHumidity();
        humidityView.setText(!TextUtils.isEmpty(humidity) ? "湿度 " + humidity + "%" : "");

        // 只显示更新时间
        SimpleDateFormat format1 = new SimpleDateFormat("HH:mm", Locale.CHINA);
        // Formatted in the default time zone: a timestamp that falls at 18:05 shows as 18:05 更新,
        // and its hour string 18 is what selects the scene images below.
        long updateTime = item.getUpdateTime();
        String updateTimeText = format1.format(updateTime);

        // 背景颜色   动画车
        mClRoot.setBackgroundResource(WeatherIconHelper.getSceneRes(icon, new SimpleDateFormat("HH").format(updateTime), true));
        // The same icon and hour choose both images; a last argument of true gives the background
        // and false gives the bus image.
        mIvCartoonBus.setImageResource(WeatherIconHelper.getSceneRes(icon, new SimpleDateFormat("HH").format(updateTime), false));

        // 更新时间
        refreshTimeView.setText(!TextUtils.isEmpty(updateTimeText) ? updateTimeText + " 更新" : "");

        // 城市
        cityView.setText(item.getCityName());

        // 每日天气
        List<WeatherInfo.ItemBean.WeatherDaysBean> weatherDays = item.getWeatherDays();
        // Columns equal the day count so all days sit in one row: five days give five columns and
        // zero days give one. A null list leaves the previous days and layout untouched.
        if (weatherDays != null) {
            this.weatherDays.clear();
            this.weatherDays.addAll(weatherDays);

            // the grid needs at least one column
            mRecy.setLayoutManager(new GridLayoutManager(AppUtils.getContext(), Math.max(1, this.weatherDays.size())));
            mRecy.setAdapter(adapter);
        }
    }

    @Override
    public void showError() {
        stopRefresh();
    }

    private void stopRefresh() {
        // refreshComplete is called only while a refresh is running, so cached results shown at
        // launch leave the frame alone.
        if (mPtrFrame.isRefreshing()) {
            mPtrFrame.refreshComplete();
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Allows pulling only when the content cannot scroll further up, using the library's
        // default check.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    /**
     * Only the server is queried; the frame stays in its refreshing state until showWeather or
     * showError calls stopRefresh.
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // 下拉刷新 且 从服务器拉取数据
        ((WeatherPresenter) mPresenter).fetchRemoteWeather();
    }

    /**
     * Bound by numeric view id; closes the screen.
     */
    @OnClick(2131493084)
    public void onViewClicked() {
        finish();
    }
}
