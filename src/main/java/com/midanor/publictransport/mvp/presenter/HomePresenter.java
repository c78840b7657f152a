/*
 * Runs the home tab's server calls and feeds the results to the home view. Every call goes through
 * request(), which puts the work on the io scheduler, answers on the main thread and, when the
 * view is a LifecycleProvider, binds the call to its lifecycle. Each subscription is added to one
 * CompositeDisposable, so resetCache() can drop them together. Nearby stops and weather are
 * written as JSON to the database under one fixed id and read back by loadHomeData and by the
 * weather error path. loadCities sets the city in LocationManager and announces it on EventBus;
 * the other loads read LocationManager at call time.
 */
package com.midanor.publictransport.mvp.presenter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ibuscloud.weatherlib.WeatherResources;
import com.midanor.publictransport.app.MyApplication;
import com.midanor.publictransport.bean.BuslineInformationInfo;
import com.midanor.publictransport.bean.CitiesInfo;
import com.midanor.publictransport.bean.HomeNoticeInfo;
import com.midanor.publictransport.bean.NearbyStopInfo;
import com.midanor.publictransport.bean.PayInfo;
import com.midanor.publictransport.bean.SimpleWeatherInfo;
import com.midanor.publictransport.bean.NewMessageShowInfo;
import com.midanor.publictransport.bean.UnreadMessageInfo;
import com.midanor.publictransport.bean.WeatherInfo;
import com.midanor.publictransport.event.CityChangeEvent;
import com.midanor.publictransport.event.TipEvent;
import com.midanor.publictransport.greendao.entity.AppGlobalConfigEntity;
import com.midanor.publictransport.greendao.entity.NearbyStopEntity;
import com.midanor.publictransport.greendao.entity.WeatherEntity;
import com.midanor.publictransport.manager.LocationManager;
import com.midanor.publictransport.manager.PageNavigator;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.utils.RxLifecycleUtils;
import com.midanor.publictransport.support.AppConfigManager;
import com.midanor.publictransport.utils.AppUtils;
import com.midanor.publictransport.utils.LogUtils;
import com.midanor.publictransport.utils.SpUtils;
import com.torratix.dtcommon.net.retrofit.RetrofitClient;
import com.torratix.dtcommon.net.retrofit.cache.ApiService;
import com.trello.rxlifecycle2.LifecycleProvider;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The home tab's loads. The nearby stops and the weather of the city are kept in the city's
 * database, so the tab shows the last ones at once and the server's when they come.
 */
public class HomePresenter extends BasePresenter<HomeContract.View> {

    private static final String TAG = "HomePresenter";
    /**
     * The fixed key under which the one stored nearby-stop list and the one stored weather answer
     * live; each new answer replaces the old.
     */
    private static final long CACHE_ID = 1L;

    /**
     * Holds every subscription this presenter starts. clear() disposes them all, yet the container
     * stays usable, so loads added later still run.
     */
    private final CompositeDisposable loads = new CompositeDisposable();

    public HomePresenter(HomeContract.View view) {
        attachView(view);
    }

    private ApiService api() {
        return RetrofitClient.getInstance().create(ApiService.class);
    }

    /**
     * On the io scheduler, answered on the main thread while the view lives.
     */
    @SuppressWarnings("unchecked")
    private <T> Observable<T> request(Observable<T> observable) {
        // subscribeOn puts the call on the io scheduler; observeOn moves the result to the main
        // thread before any view method is called.
        Observable<T> chain = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        if (getView() instanceof LifecycleProvider) {
            // Only a view that is a LifecycleProvider gets this binding; with any other view the
            // callbacks rely on their null checks and on resetCache.
            chain = chain.compose(RxLifecycleUtils.<T>bindToLifecycle((LifecycleProvider<?>) getView()));
        }
        return chain;
    }

    /**
     * Shows the nearby stops kept from the last load.
     */
    public void loadHomeData() {
        // The JSON sits in the entity's name field, as loadCityInfo writes it. Nothing stored, an
        // empty string or a detached view leaves the tab as it is.
        NearbyStopEntity entity = MyApplication.getInstance().getDaoSession().getNearbyStopEntityDao().load(CACHE_ID);
        if (entity == null || TextUtils.isEmpty(entity.getName()) || getView() == null) {
            return;
        }
        NearbyStopInfo info = new Gson().fromJson(entity.getName(), NearbyStopInfo.class);
        // A stored answer with no items or an empty list changes nothing on screen; only
        // loadCityInfo can show an empty list.
        if (info != null && info.getItems() != null && !info.getItems().isEmpty()) {
            getView().setNearbyStops(new ArrayList<>(info.getItems()));
        }
    }

    /**
     * The first-use tip is the main page's to show.
     */
    public void checkTip() {
        // Posted on the default EventBus; nothing in this class shows the tip.
        EventBus.getDefault().post(new TipEvent());
    }

    /**
     * A new load of the tab begins; the unread point is asked for with it.
     */
    public void startLoad() {
        // Added to loads, so resetCache also drops it; a failure is only logged and the point
        // stays as it was.
        loads.add(request(api().getUserUnreadMessage()).subscribe(new Consumer<UnreadMessageInfo>() {
            @Override
            public void accept(UnreadMessageInfo info) {
                if (getView() != null) {
                    NewMessageShowInfo item = info.getItem();
                    // The point shows when any one of the four flags is set, and hides when the
                    // item is missing. With only the activity flag true, showMessagePoint(true) is
                    // called.
                    getView().showMessagePoint(item != null && (item.isShowSystemPoint() || item.isShowLinePint()
                            || item.isShowActivityPoint() || item.isShowUserPoint()));
                }
            }
        }, logError("unread messages")));
    }

    /**
     * The stations near the position in LocationManager (the device's, or the chosen city's
     * centre). Without any position there is nothing to ask for.
     */
    public void loadCityInfo() {
        final LocationManager location = LocationManager.getInstance();
        // Without a saved position no request is made at all, and the view gets onLoadError at
        // once.
        if (!location.hasSavedLocation()) {
            if (getView() != null) {
                getView().onLoadError();
            }
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // Latitude, longitude and city code are read from LocationManager at call time, so the
        // stops follow whatever city chooseCity set last.
        params.put("userLat", String.valueOf(location.getLatitude()));
        params.put("userLng", String.valueOf(location.getLongitude()));
        params.put("cityCode", location.getCityCode());
        params.put("deviceId", SpUtils.getString("deviceId", ""));
        loads.add(request(api().findNearbyStop(params)).subscribe(new Consumer<NearbyStopInfo>() {
            @Override
            public void accept(NearbyStopInfo info) {
                // The whole answer is stored before the view is touched, so loadHomeData finds it
                // even when the view has gone.
                MyApplication.getInstance().getDaoSession().getNearbyStopEntityDao()
                        .insertOrReplace(new NearbyStopEntity(CACHE_ID, new Gson().toJson(info)));
                if (getView() != null) {
                    // A missing item list is shown as an empty list, which clears stops left from
                    // an earlier load.
                    getView().setNearbyStops(info.getItems() == null
                            ? new ArrayList<NearbyStopInfo.ItemsBean>() : new ArrayList<>(info.getItems()));
                    getView().onLoadComplete();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                LogUtils.log(TAG, "nearby stops: " + throwable);
                if (getView() != null) {
                    getView().onLoadError();
                }
            }
        }));
    }

    /**
     * Which city to work in. The device's city, when the service covers it, becomes the chosen
     * one. Outside every covered city a city chosen before stands, at its centre; with none chosen
     * the user picks one. first: a list that comes without its item is asked for once more.
     */
    public void loadCities(final boolean first) {
        LocationManager location = LocationManager.getInstance();
        // Without a saved position both coordinates are sent as empty strings.
        String lat = location.hasSavedLocation() ? String.valueOf(location.getLatitude()) : "";
        String lng = location.hasSavedLocation() ? String.valueOf(location.getLongitude()) : "";
        loads.add(request(api().getCities(lat, lng)).subscribe(new Consumer<CitiesInfo>() {
            @Override
            public void accept(CitiesInfo info) {
                if (getView() == null) {
                    return;
                }
                CitiesInfo.ItemBean item = info.getItem();
                // A list without its item: on the first call the view still gets the list with
                // hasCity false, so the user can pick; on a later call it counts as an error.
                if (item == null) {
                    if (first) {
                        getView().onCitiesLoaded(info, false);
                    } else {
                        getView().onLoadError();
                    }
                    return;
                }
                // chooseCity updates LocationManager and posts the change before the view hears
                // hasCity.
                getView().onCitiesLoaded(info, chooseCity(item));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                LogUtils.log(TAG, "cities: " + throwable);
                if (getView() != null) {
                    getView().onLoadError();
                }
            }
        }));
    }

    public void reloadCities() {
        // With first false, a list without its item gives onLoadError instead of offering the list
        // again.
        loadCities(false);
    }

    private boolean chooseCity(CitiesInfo.ItemBean item) {
        List<CitiesInfo.ItemBean.SupportCitiesBean> cities = item.getSupportCities();
        // No covered cities means nothing is chosen and hasCity is false.
        if (cities == null) {
            return false;
        }
        LocationManager location = LocationManager.getInstance();
        // The device's city as the server names it; it is compared by name with each covered city
        // through TextUtils.equals.
        String current = item.getCurrentCity() != null ? item.getCurrentCity().getName() : null;
        for (CitiesInfo.ItemBean.SupportCitiesBean city : cities) {
            if (city != null && TextUtils.equals(city.getName(), current)) {
                // The device is inside a covered city: only name and code are set, and the
                // device's own coordinates stay.
                location.setCityName(city.getName()).setCityCode(city.getCode());
                EventBus.getDefault().post(new CityChangeEvent(city.getName(), city.isCustombus()));
                return true;
            }
        }
        // Outside every covered city, a city chosen before keeps its name and takes its listed
        // coordinates as the position, flagged with setLocationValid(false). A chosen city missing
        // from the list falls through to false.
        if (location.isCityChosen()) {
            for (CitiesInfo.ItemBean.SupportCitiesBean city : cities) {
                if (city != null && TextUtils.equals(city.getName(), location.getCity())) {
                    location.setLatitude(city.getLatitude()).setLongitude(city.getLongitude())
                            .setLocationValid(false);
                    EventBus.getDefault().post(new CityChangeEvent(city.getName(), city.isCustombus()));
                    return true;
                }
            }
        }
        // Neither case matched: no event is posted and the view gets hasCity false, so the user
        // picks.
        return false;
    }

    public void loadNotice() {
        // The notice is for the city code LocationManager holds at call time; a failure is only
        // logged.
        loads.add(request(api().getNoticeByCity(LocationManager.getInstance().getCityCode()))
                .subscribe(new Consumer<HomeNoticeInfo>() {
                    @Override
                    public void accept(HomeNoticeInfo info) {
                        if (getView() != null) {
                            getView().showNotice(info);
                        }
                    }
                }, logError("notice")));
    }

    /**
     * The weather summary: the server's, else the one kept from the last load.
     */
    public void loadWeather() {
        loads.add(request(api().getWeather()).subscribe(new Consumer<WeatherInfo>() {
            @Override
            public void accept(WeatherInfo info) {
                // Stored before being shown, so a later failed load can fall back to this answer.
                MyApplication.getInstance().getDaoSession().getWeatherEntityDao()
                        .insertOrReplace(new WeatherEntity(CACHE_ID, new Gson().toJson(info)));
                showWeather(info);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                LogUtils.log(TAG, "weather: " + throwable);
                // On failure the last stored weather is shown instead; with nothing stored, the
                // view gets nothing.
                WeatherEntity entity = MyApplication.getInstance().getDaoSession().getWeatherEntityDao().load(CACHE_ID);
                if (entity != null && !TextUtils.isEmpty(entity.getData())) {
                    showWeather(new Gson().fromJson(entity.getData(), WeatherInfo.class));
                }
            }
        }));
    }

    private void showWeather(WeatherInfo info) {
        // A null answer or an answer without an item shows nothing; this also drops a stored JSON
        // that parses without an item.
        if (getView() == null || info == null || info.getItem() == null) {
            return;
        }
        WeatherInfo.ItemBean item = info.getItem();
        SimpleWeatherInfo weather = new SimpleWeatherInfo();
        weather.setTemp(item.getTemp());
        // The temperature text shows only when there is a temperature. The icon flag is only ever
        // set to true here, so an answer without an icon leaves it unset.
        weather.setShowTvTemp(!TextUtils.isEmpty(item.getTemp()));
        if (!TextUtils.isEmpty(item.getIcon())) {
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            // Day runs from hour 6 up to but not including hour 18 on the device clock: at 17:59
            // the hour is 17 and the day icon is asked for, at 18:00 the night one.
            weather.setDrawableId(WeatherResources.getIconRes(item.getIcon(), hour >= 6 && hour < 18));
            weather.setShowIvTemp(true);
        }
        getView().showWeather(weather);
    }

    public void loadNoticeDetail(int id) {
        if (getView() != null) {
            // The indicator goes on before the request; doFinally with endUserLoad turns it off on
            // success, on error and on disposal.
            getView().setLoadingVisible(true);
        }
        loads.add(request(api().getAnnouncementById(id)).doFinally(endUserLoad()).subscribe(new Consumer<BuslineInformationInfo>() {
            @Override
            public void accept(BuslineInformationInfo info) {
                if (getView() != null) {
                    getView().showInformationDetail(info);
                }
            }
        }, logError("notice detail")));
    }

    /**
     * The fare payment the city configures: the payment app's link ("schema"), a web page ("h5"),
     * else the server's payment page.
     */
    public void openAlipay() {
        AppGlobalConfigEntity entity = new AppConfigManager().getConfigEntity("pay");
        if (entity != null && !TextUtils.isEmpty(entity.getConfig())) {
            // A schema link opens only when some app can handle it; otherwise, as with an empty
            // config or another subtype, the code falls through to the server's payment page.
            if ("schema".equals(entity.getSubType())) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(entity.getConfig()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (intent.resolveActivity(AppUtils.getContext().getPackageManager()) != null) {
                    AppUtils.getContext().startActivity(intent);
                    return;
                }
            } else if ("h5".equals(entity.getSubType())) {
                PageNavigator.openWebPage(entity.getConfig());
                return;
            }
        }
        // From here on, the server's payment page is asked for, with the indicator shown until
        // doFinally.
        if (getView() != null) {
            getView().setLoadingVisible(true);
        }
        HashMap<String, String> params = new HashMap<>();
        // The coordinates are sent as LocationManager returns them, whether or not a position was
        // saved.
        params.put("userLat", String.valueOf(LocationManager.getInstance().getLatitude()));
        params.put("userLng", String.valueOf(LocationManager.getInstance().getLongitude()));
        loads.add(request(api().getPayUrl(params)).doFinally(endUserLoad()).subscribe(new Consumer<PayInfo>() {
            @Override
            public void accept(PayInfo info) {
                // An answer without a URL opens nothing; the indicator still goes off through
                // doFinally.
                if (info.getItem() != null && !TextUtils.isEmpty(info.getItem().getUrl())) {
                    PageNavigator.openWebPage(info.getItem().getUrl());
                }
            }
        }, logError("pay url")));
    }

    /**
     * After a city change: loads still under way are for the former city and are dropped.
     */
    public void resetCache() {
        // Disposes every load under way, the lifecycle-bound ones included, and leaves the
        // container ready for the loads that follow.
        loads.clear();
    }

    private Action endUserLoad() {
        return new Action() {
            @Override
            public void run() {
                // Ends both user-started loads, the notice detail and the payment page, passing
                // isWeather false.
                if (getView() != null) {
                    getView().setLoadingVisible(false);
                    getView().restoreViewState(false);
                }
            }
        };
    }

    /**
     * Error handler for loads whose failure the view is not told of: the failure is logged with
     * the name of the load, and nothing else happens.
     */
    private Consumer<Throwable> logError(final String what) {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                LogUtils.log(TAG, what + ": " + throwable);
            }
        };
    }
}
