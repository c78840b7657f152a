/*
 * Shows the weather in two steps. start reads the stored row from the database on io and shows it
 * if one exists. requestWeather fetches the server's weather, overwrites that row and shows the
 * new answer. Both use the fixed id CACHE_ID, so this class keeps a single stored answer. Neither
 * chain is bound to the view's lifecycle, so the getView null checks guard late answers.
 */
package com.midanor.publictransport.mvp.presenter;

import com.google.gson.Gson;
import com.midanor.publictransport.app.MyApplication;
import com.midanor.publictransport.bean.WeatherInfo;
import com.midanor.publictransport.greendao.entity.WeatherEntity;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.utils.LogUtils;
import com.torratix.dtcommon.net.retrofit.RetrofitClient;
import com.torratix.dtcommon.net.retrofit.cache.ApiService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The weather screen: the last weather from the server is kept in the database (row 1 of
 * WeatherEntity) and shown first, then replaced by the server's.
 */
public class WeatherPresenter extends BasePresenter<WeatherContract.View2> {

    private static final String TAG = "WeatherPresenter";
    /**
     * The single row id under which the latest answer is written and read.
     */
    private static final long CACHE_ID = 1L;

    public WeatherPresenter(WeatherContract.View2 view) {
        attachView(view);
    }

    /**
     * Shows the stored weather, if any, once the screen is laid out.
     */
    public void start() {
        Observable.create(new ObservableOnSubscribe<WeatherInfo>() {
            @Override
            public void subscribe(ObservableEmitter<WeatherInfo> emitter) {
                // load gives null when nothing was stored yet. In that case only onComplete is
                // sent and the view gets no callback.
                WeatherEntity cached = MyApplication.getInstance().getDaoSession().getWeatherEntityDao().load(CACHE_ID);
                if (cached != null) {
                    // An exception thrown inside subscribe, such as a JSON parse failure, is
                    // routed to the error consumer, which only logs.
                    emitter.onNext(new Gson().fromJson(cached.getData(), WeatherInfo.class));
                }
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WeatherInfo>() {
                    @Override
                    public void accept(WeatherInfo weatherInfo) {
                        if (getView() != null) {
                            getView().showWeather(weatherInfo);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.log(TAG, "stored weather not read: " + throwable);
                    }
                });
    }

    /**
     * Asks the server for the weather and stores it.
     */
    public void requestWeather() {
        RetrofitClient.getInstance().create(ApiService.class).getWeather()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WeatherInfo>() {
                    @Override
                    public void accept(WeatherInfo weatherInfo) {
                        // The store write happens on the main thread in the success callback,
                        // before the answer is shown.
                        MyApplication.getInstance().getDaoSession().getWeatherEntityDao()
                                .insertOrReplace(new WeatherEntity(CACHE_ID, new Gson().toJson(weatherInfo)));
                        if (getView() != null) {
                            getView().showWeather(weatherInfo);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // On failure the stored row is left as it was.
                        LogUtils.log(TAG, "weather not loaded: " + throwable);
                        if (getView() != null) {
                            getView().onWeatherFailed();
                        }
                    }
                });
    }
}
