/*
 * Fetches home screen data from HomeRepository and the global config API and routes each result
 * into a HomeContract.View2. Each load method builds an RxJava chain, binds it to the view's
 * lifecycle through RxLifecycleUtils, and subscribes an observer that checks getView() before
 * touching the view. Nearby-stop lists pass through addPlaceholderItems, which inserts placeholder
 * rows whose presence depends on shouldShowTouristHint. Stop-list loads are keyed by a tag in
 * RequestManager, so a new load cancels the one registered earlier under that tag.
 */
package com.torratix.ride_ui.presenter;

import com.torratix.dtcommon.base.CallbackObserver;
import com.torratix.dtcommon.base.ErrorObserver;
import com.torratix.dtcommon.bean.AppGlobalConfigInfo;
import com.torratix.dtcommon.bean.CitiesInfo;
import com.torratix.dtcommon.bean.HomeNearbyStopMultipleItem;
import com.torratix.dtcommon.bean.HomeNoticeInfo;
import com.torratix.dtcommon.manager.CityManager;
import com.torratix.dtcommon.manager.RequestManager;
import com.torratix.dtcommon.manager2.AppGlobalConfigManager;
import com.torratix.dtcommon.net.retrofit.RetrofitClient;
import com.torratix.dtcommon.net.retrofit.cache.ApiService;
import com.torratix.dtcommon.utils.RxLifecycleUtils;
import com.torratix.dtcommon.utils.SpUtils;
import com.torratix.ride.ride_service.bean.HomeIcon;
import com.torratix.ride.ride_service.bean.HomeModule;
import com.torratix.ride.ride_service.bean.HomeTopAd;
import com.torratix.ride.ride_service.bean.SimpleWeatherInfo;
import com.torratix.ride.ride_service.repository.HomeRepository;
import com.torratix.ride_ui.contract.HomeContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;

public class HomePresenter extends HomeContract.Presenter {

    private HomeContract.View2 view;
    private HomeRepository repository;
    /**
     * Tag under which loadStopList registers and cancels its request. loadNearbyStop uses its own
     * tag, so the two loads never cancel each other.
     */
    private String listInfoTag = "getListInfo";

    /**
     * Builds its own HomeRepository, so each presenter instance has a separate repository. The
     * view is kept for every later show call.
     */
    public HomePresenter(HomeContract.View2 view) {
        repository = new HomeRepository();
        this.view = view;
    }

    public void cancelListInfo() {
        RequestManager.getInstance().cancel(listInfoTag);
    }

    @Override
    public void loadStopList() {
        // Cancels whatever is registered under listInfoTag first, so calling loadStopList twice
        // quickly leaves only the newer subscription feeding the view.
        cancelListInfo();
        // Repository work runs on the io scheduler, and results are delivered on the Android main
        // thread, where the view methods are called.
        loadNearbyStopSource()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindLifecycle(view))
                .subscribe(subscribeListInfo(listInfoTag));
    }

    /**
     * Shared observer for both nearby-stop loads. The tag it is given is the key it adds in
     * onSubscribe and cancels in onComplete, and setShowNoNetError(true) is applied before it is
     * returned.
     */
    private CallbackObserver<ArrayList<HomeNearbyStopMultipleItem>> subscribeListInfo(final String tag) {
        return new CallbackObserver() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                // Registering the Disposable here is what lets a later cancel on the same tag stop
                // this request.
                RequestManager.getInstance().add(tag, d);
                if (getView() != null) {
                    view.showLoading(true);
                }
            }

            @Override
            public void onNext(@NonNull Object o) {
                // The raw observer type delivers Object, so the list is cast before being handled.
                handleResult((ArrayList) o);
            }

            public void handleResult(@NonNull ArrayList<HomeNearbyStopMultipleItem> list) {
                if (getView() != null) {
                    view.showLoading(false);
                    // The loading indicator is hidden first, then the list, with placeholders
                    // already added, goes to showNearbyStops.
                    view.showNearbyStops(addPlaceholderItems(list));
                }
            }

            @Override
            public void onComplete() {
                // Completion calls cancel on the same tag, ending the registration made in
                // onSubscribe.
                RequestManager.getInstance().cancel(tag);
            }

            @Override
            public void onError(@NonNull Throwable t) {
                // The base CallbackObserver handling runs first. The network error view is then
                // shown only while a view is attached.
                super.onError(t);
                if (getView() != null) {
                    view.showNetError();
                }
            }
        }.setShowNoNetError(true);
    }

    private Observable<CitiesInfo> loadTourist() {
        return RetrofitClient.getInstance().create(ApiService.class).getCities(CityManager.getInstance()
                .getUserLat(), CityManager.getInstance().getUserLng()).observeOn(Schedulers.io());
    }

    private Observable<ArrayList<HomeNearbyStopMultipleItem>> loadNearbyStopSource() {
        return repository.getNearbyStopRoutes();
    }

    @Override
    public void loadNearbyStop() {
        String tag = "getNearbyStop";
        // Uses a tag separate from listInfoTag. Unlike loadStopList, no subscribeOn or observeOn
        // is applied here, so the chain runs on whatever schedulers the repository observable
        // already uses.
        RequestManager.getInstance().cancel(tag);
        repository.getNearbyStopRoutes()
                .compose(RxLifecycleUtils.bindLifecycle(view))
                .subscribe(subscribeListInfo(tag));
    }

    @Override
    public void loadWeatherAndNotice() {
        // merge subscribes to all three sources together and forwards each item as it arrives, so
        // the weather, notice and tourist-hint updates can reach the view in any order.
        Observable.merge(repository.getSimpleWeather(), repository.getNotice(), repository.hasUnreadMessages())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindLifecycle(view))
                .subscribe(new ErrorObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if (getView() != null) {
                            // Dispatch is by runtime type. A Boolean goes to showTouristHint, and
                            // an item of any other unlisted type is ignored.
                            if (o instanceof SimpleWeatherInfo) {
                                view.showWeather((SimpleWeatherInfo) o);
                            } else if (o instanceof HomeNoticeInfo) {
                                view.showNotice(((HomeNoticeInfo) o).getItem());
                            } else if (o instanceof Boolean) {
                                view.showTouristHint((Boolean) o);
                            }
                        }
                    }
                }.setShowNoNetError(true));

    }

    /**
     * 加载缓存信息
     */
    public void loadAppConfigCache() {
        // Reads nearby stops from the repository's cache rather than the network. It shows them
        // with the same placeholder rows but does not touch the loading indicator.
        repository.getCachedNearbyStopRoutes()
                .compose(RxLifecycleUtils.bindLifecycle(view))
                .subscribe(new ErrorObserver() {
                    @Override
                    public void onNext(@NonNull Object o) {
                        handleNearbyStops((ArrayList<HomeNearbyStopMultipleItem>) o);
                    }

                    public void handleNearbyStops(@NonNull ArrayList<HomeNearbyStopMultipleItem> list) {
                        if (getView() != null) {
                            view.showNearbyStops(addPlaceholderItems(list));
                        }
                    }
                }.setShowNoNetError(true));
    }

    /**
     * Loads HomeIcon data and passes it to showIcons. Unlike loadTopAd and loadModule, a null
     * result is not filtered out before the view call.
     */
    public void loadIcons() {
        repository.getHomeIcon()
                .compose(RxLifecycleUtils.bindLifecycle(view))
                .subscribe(new ErrorObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleIcon((HomeIcon) o);
                    }

                    public void handleIcon(HomeIcon icon) {
                        if (getView() != null) {
                            view.showIcons(icon);
                        }
                    }
                }.setShowNoNetError(true));

    }

    /**
     * 为数据添加占位元素
     *
     * @param list
     */
    private ArrayList<HomeNearbyStopMultipleItem> addPlaceholderItems(ArrayList<HomeNearbyStopMultipleItem> list) {
        // Modifies and returns the same list. An empty list becomes a single item built with 4.
        // Otherwise the item built with 3 goes to index 0 and, if shouldShowTouristHint() is true,
        // the item built with 5 goes in front of it. Example: [a, b] with the hint due becomes [5,
        // 3, a, b]; without it, [3, a, b].
        if (list != null && list.size() == 0) {
            // 空数据占位
            list.add(new HomeNearbyStopMultipleItem(4));
        } else {
            // 头部及游客提示占位
            HomeNearbyStopMultipleItem item0 = new HomeNearbyStopMultipleItem(3);
            HomeNearbyStopMultipleItem item2 = new HomeNearbyStopMultipleItem(5);
            list.add(0, item0);
            if (shouldShowTouristHint()) {
                list.add(0, item2);
            }
        }
        return list;
    }

    @Override
    public boolean shouldShowTouristHint() {
        // 游客身份且上次更新不在今天时显示
        long lastUpdateTime = SpUtils.getLong("home_unlogin_update_time", 0);
        // The stored time defaults to 0, the epoch. With nothing saved the dates therefore always
        // differ, and the result depends only on isTourist().
        Calendar calendar = Calendar.getInstance();
        Calendar lastCalendar = Calendar.getInstance();
        lastCalendar.setTimeInMillis(lastUpdateTime);
        // Compares calendar fields in the default time zone rather than a 24-hour span. Saved at
        // 23:50 and checked at 00:10 the next day, DATE differs, so diffDay is true.
        boolean diffDay = calendar.get(Calendar.YEAR) != lastCalendar.get(Calendar.YEAR)
                || calendar.get(Calendar.MONTH) != lastCalendar.get(Calendar.MONTH)
                || calendar.get(Calendar.DATE) != lastCalendar.get(Calendar.DATE);
        boolean isTourist = isTourist();
        // Both must hold, so a false isTourist() result hides the hint regardless of the stored
        // time.
        return isTourist && diffDay;
    }

    @Override
    public void loadTopAd() {
        repository.getTopAd()
                .compose(RxLifecycleUtils.bindLifecycle(view))
                .subscribe(new ErrorObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleTopAd((HomeTopAd) o);
                    }

                    public void handleTopAd(HomeTopAd ad) {
                        // showTopAd is not called for a null ad or a detached view.
                        if (getView() != null && ad != null) {
                            view.showTopAd(ad);
                        }
                    }
                });
    }

    @Override
    public void loadModule() {
        repository.getHomeModule()
                .compose(RxLifecycleUtils.bindLifecycle(view))
                .subscribe(new ErrorObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleModule((HomeModule) o);
                    }

                    public void handleModule(HomeModule module) {
                        // A null module is skipped, the same way as in loadTopAd.
                        if (getView() != null && module != null) {
                            view.showModule(module);
                        }
                    }
                });
    }

    @Override
    public void loadAppConfig() {
        RetrofitClient.getInstance().create(ApiService.class)
                .getGlobalConfig()
                .subscribeOn(Schedulers.io())
                .doOnNext(new Consumer() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        cacheAppConfig((AppGlobalConfigInfo) o);
                    }

                    public void cacheAppConfig(@NonNull AppGlobalConfigInfo info) throws Exception {
                        // The config is persisted only while a view is attached; an emission
                        // arriving after detachment is not saved.
                        if (getView() != null) {
                            AppGlobalConfigManager manager = new AppGlobalConfigManager();
                            manager.saveGlobalConfig(info);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindLifecycle(view))
                .subscribe(new CallbackObserver() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Object o) {
                        handleAppConfig((AppGlobalConfigInfo) o);
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleAppConfig(@NonNull AppGlobalConfigInfo info) {

                    }
                });
    }
}
