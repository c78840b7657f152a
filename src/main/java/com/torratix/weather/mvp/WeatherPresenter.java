/*
 * Loads weather for a WeatherContract.View through two independent RxJava pipelines, one reading
 * the local cache and one calling the server API. Both subscribe on the IO scheduler, switch to
 * the main thread, and are bound to the view's lifecycle before subscribing. The server pipeline
 * writes each result into the local cache before it is shown, so a later cached load sees it.
 * Results and errors reach the view only while getView() returns non-null.
 */
package com.torratix.weather.mvp;

import com.torratix.dtcommon.base.CallbackObserver;
import com.torratix.dtcommon.bean.WeatherInfo;
import com.torratix.dtcommon.net.retrofit.RetrofitClient;
import com.torratix.dtcommon.net.retrofit.cache.ApiService;
import com.torratix.dtcommon.net.retrofit.cache.LocalDataCache;
import com.torratix.dtcommon.utils.LogUtils;
import com.torratix.dtcommon.utils.RxLifecycleUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class WeatherPresenter extends WeatherContract.Presenter {

    private WeatherContract.View view;

    public WeatherPresenter(WeatherContract.View view) {
        this.view = view;
    }

    @Override
    public void loadCachedWeather() {
        // Each cached emission is shown as it arrives; because this pipeline and
        // fetchRemoteWeather run independently, the view ends up with whichever value reaches the
        // main thread last.
        LocalDataCache.getInstance().getWeather()
                .subscribeOn(Schedulers.io())
                .doOnNext(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        logLocalData((WeatherInfo) o);
                    }

                    private void logLocalData(WeatherInfo info) throws Exception {
                        LogUtils.log("getWeather", "本地数据" + "  ThreadName=" + Thread.currentThread().getName());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(view))
                .subscribe(new CallbackObserver() {
                    // onSubscribe keeps no Disposable, so only the lifecycle transformer composed
                    // above can end this subscription early.
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull Object o) {
                        showLocalWeather((WeatherInfo) o);
                    }

                    private void showLocalWeather(@NonNull WeatherInfo info) {
                        if (getView() != null) {
                            LogUtils.log("getWeather", "显示本地数据" + "  ThreadName=" + Thread.currentThread().getName());
                            view.showWeather(info);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer's error handling runs first, then the view is told so
                        // it can end its refresh state.
                        super.onError(e);
                        if (getView() != null) {
                            view.showError();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void fetchRemoteWeather() {
        RetrofitClient.getInstance().create(ApiService.class)
                .getWeather()
                .subscribeOn(Schedulers.io())
                .doOnNext(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The Consumer is raw, so each item is cast to WeatherInfo; any other type
                        // throws ClassCastException inside doOnNext and arrives in onError.
                        cacheWeather((WeatherInfo) o);
                    }

                    private void cacheWeather(WeatherInfo info) throws Exception {
                        // Saving happens before observeOn, off the main thread, and is skipped
                        // when getView() returns null, so a response that arrives with no view
                        // attached is not cached.
                        if (getView() != null) {
                            LogUtils.log("getWeather", "服务器拉取数据");
                            LocalDataCache.getInstance().saveWeather(info);
                            LogUtils.log("getWeather", "缓存到本地数据 " + "ThreadName=" + Thread.currentThread().getName());
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(view))
                .subscribe(new CallbackObserver() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull Object o) {
                        showServerWeather((WeatherInfo) o);
                    }

                    private void showServerWeather(@NonNull WeatherInfo info) {
                        // The null check uses getView(), but the call goes to the view field
                        // passed to the constructor.
                        if (getView() != null) {
                            LogUtils.log("getWeather", "显示服务器数据" + "  ThreadName=" + Thread.currentThread().getName());
                            view.showWeather(info);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (getView() != null) {
                            view.showError();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
