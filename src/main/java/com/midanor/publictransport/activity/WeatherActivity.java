/*
 * Shows current weather and a multi-day forecast in a pull-to-refresh list. initView asks the
 * presenter for weather and sets up a RecyclerView whose adapter carries a header for today's
 * conditions. showWeather fills that header, the background, the bus image and the forecast rows,
 * while onWeatherFailed only ends the refresh. Pulling down calls requestWeather again, and both
 * result callbacks close the refresh indicator.
 */
package com.midanor.publictransport.activity;

import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.midanor.publictransport.R;
import com.midanor.publictransport.adapter.ForecastAdapter;
import com.midanor.publictransport.base.BaseMvpActivity;
import com.midanor.publictransport.bean.WeatherInfo;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.presenter.WeatherContract;
import com.midanor.publictransport.mvp.presenter.WeatherPresenter;
import com.midanor.publictransport.utils.AppUtils;
import com.midanor.publictransport.utils.StatusBarHelper;
import com.ibuscloud.weatherlib.WeatherResources;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/weather_path")
public class WeatherActivity extends BaseMvpActivity implements WeatherContract.View2 , PtrHandler {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.iv_cartoonbus)
    ImageView mIvCartoonBus;
    @BindView(R.id.recy)
    RecyclerView mRecy;
    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout mPtrFrame;
    @BindView(R.id.rl_root)
    RelativeLayout mRlRoot;

    /**
     * Backing list of forecastAdapter, refilled in place so the adapter keeps the same list
     * object.
     */
    private ArrayList<WeatherInfo.ItemBean.WeatherDaysBean> weatherDays = new ArrayList<>();
    private ForecastAdapter forecastAdapter;
    /**
     * The header widgets are looked up once in initView and kept, because showWeather writes to
     * them on each result.
     */
    private View headerView;
    private TextView cityView;
    private TextView refreshTimeView;
    private ImageView iconView;
    private TextView tempView;
    private TextView airQualityView;
    private TextView humidityView;

    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    protected WeatherPresenter createPresenter() {
        return new WeatherPresenter(this);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_weather;
    }

    @Override
    public void initView() {
        ((WeatherPresenter)mPresenter).start();
        ((WeatherPresenter)mPresenter).requestWeather();
        mRecy.setHasFixedSize(true);
        forecastAdapter = new ForecastAdapter(weatherDays);
        // Inflating against the RecyclerView's parent with attachToRoot false gives the header
        // layout params without adding it there; the adapter adds it as a header instead.
        headerView = LayoutInflater.from(AppUtils.getContext()).inflate(R.layout.item_weather_header,
                (ViewGroup) mRecy.getParent(), false);
        forecastAdapter.addHeaderView(headerView);
        cityView = (TextView) headerView.findViewById(R.id.tv_city);
        refreshTimeView = (TextView) headerView.findViewById(R.id.tv_refresh_time);
        iconView = (ImageView) headerView.findViewById(R.id.iv_icon);
        tempView = (TextView) headerView.findViewById(R.id.tv_temp);
        airQualityView = (TextView) headerView.findViewById(R.id.tv_airQuality);
        humidityView = (TextView) headerView.findViewById(R.id.tv_humidity);
    }

    @Override
    public void initOnClick() {
        mPtrFrame.setPtrHandler(this);
    }

    @Override
    public void statusBarColor() {
        // From Lollipop, the layout flags let content draw under transparent status and navigation
        // bars, so the scene background fills the screen. On KitKat only the status bar turns
        // translucent and is tinted with a fixed color, and older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            setTranslucentStatus(true);
            StatusBarHelper tintManager = new StatusBarHelper(this);
            tintManager.setTintEnabled(true);
            tintManager.setTintResource(R.color.C008EFF);
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void showWeather(WeatherInfo weatherInfo) {
        // The refresh is ended before any check, so a null answer or one without an item still
        // stops the spinner.
        stopRefresh();
        if (weatherInfo != null) {
            WeatherInfo.ItemBean item = weatherInfo.getItem();
            if (item != null) {
                iconView.setImageResource(WeatherResources.getIconRes(item.getIcon() ,true));
                String airQuality = item.getAirQuality();
                String temp = item.getTemp();
                String humidity = item.getHumidity();
                // An empty field shows blank text instead of a label with no value.
                airQualityView.setText(!TextUtils.isEmpty(airQuality) ? "空气指数 " + airQuality : "");
                tempView.setText(!TextUtils.isEmpty(temp) ? temp + "°C" : "");
                humidityView.setText(!TextUtils.isEmpty(humidity) ? "湿度 " + humidity + "%" : "");
                // updateTime is formatted as milliseconds in the device time zone. Example: a
                // local time of 14:05 shows "14:05" and gives hour "14", which, together with the
                // icon, picks the background scene and the bus image (the true and false
                // variants).
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                long currentTime = item.getUpdateTime();
                String refershTime = sdf.format(currentTime);
                mRlRoot.setBackgroundResource(WeatherResources.getSceneRes(item.getIcon(),new SimpleDateFormat("HH").format(currentTime) ,true));
                mIvCartoonBus.setImageResource(WeatherResources.getSceneRes(item.getIcon(),new SimpleDateFormat("HH").format(currentTime) ,false));
                refreshTimeView.setText(!TextUtils.isEmpty(refershTime) ? refershTime + " 更新" : "");
                cityView.setText(item.getCityName());

                List<WeatherInfo.ItemBean.WeatherDaysBean> days = item.getWeatherDays();
                if (days != null) {
                    weatherDays.clear();
                    weatherDays.addAll(days);
                    // One grid column per day keeps all days in a single row; Math.max keeps at
                    // least one column for an empty list, since GridLayoutManager rejects a span
                    // count below 1. A null day list keeps the previous rows.
                    mRecy.setLayoutManager(new GridLayoutManager(AppUtils.getContext(), Math.max(1, weatherDays.size())));
                    mRecy.setAdapter(forecastAdapter);
                }
            }
        }
    }

    @Override
    public void onWeatherFailed() {
        stopRefresh();
    }

    private void stopRefresh() {
        // Completes only a running refresh, so a load not started by a pull leaves the frame
        // alone.
        if (mPtrFrame.isRefreshing()) {
            mPtrFrame.refreshComplete();
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Allows a pull only when the content cannot scroll further up, using the library's
        // default check.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        ((WeatherPresenter)mPresenter).requestWeather();
    }
}
