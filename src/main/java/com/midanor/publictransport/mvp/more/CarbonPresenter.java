/*
 * Loads and updates the More tab's carbon data and city choice. Every request runs on an IO thread
 * and answers on the main thread. getCarbonInfo picks the signed-in or signed-out summary, and
 * sign and onShareSuccess change the user's coins; onShareSuccess fetches the summary again
 * afterwards. getCities stores the fetched list in cities. onCityChanged later reads that list to
 * tell whether the chosen city offers custom buses, so the flag can only be found after a
 * successful getCities.
 */
package com.midanor.publictransport.mvp.more;

import android.text.TextUtils;

import com.midanor.publictransport.R;
import com.midanor.publictransport.app.MyApplication;
import com.midanor.publictransport.bean.CarbonInformation;
import com.midanor.publictransport.bean.CitiesInfo;
import com.midanor.publictransport.event.CityChangeEvent;
import com.midanor.publictransport.manager.LocationManager;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.utils.ApiException;
import com.midanor.publictransport.utils.AppUtils;
import com.midanor.publictransport.utils.LogUtils;
import com.midanor.publictransport.utils.SpUtils;
import com.midanor.publictransport.utils.UserManager;
import com.torratix.dtcommon.net.retrofit.RetrofitClient;
import com.torratix.dtcommon.net.retrofit.cache.ApiService;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The More tab's data: the carbon summary (the user's, or the signed-out one), the daily sign-in,
 * the share reward and the cities to switch to.
 */
public class CarbonPresenter extends BasePresenter<CarbonContract.CarbonContractView> {

    private static final String TAG = "CarbonPresenter";

    /**
     * The last city list, to tell the chosen city's services.
     */
    private CitiesInfo cities;

    public CarbonPresenter(CarbonContract.CarbonContractView view) {
        attachView(view);
    }

    /**
     * The service is fetched from the shared client on each call; the presenter keeps no reference
     * to it.
     */
    private static ApiService api() {
        return RetrofitClient.getInstance().create(ApiService.class);
    }

    public boolean isNotLogin() {
        return !UserManager.getInstance().isLogin();
    }

    public void getCarbonInfo() {
        // The login state is read once per call, so a sign-in after this call only affects the
        // next fetch.
        Observable<CarbonInformation> request = isNotLogin() ? api().getNotLoginInformation()
                : api().getCarbonCoinHomeInfo();
        // Failures are only logged; the view is not told and keeps its last summary.
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    if (getView() != null) {
                        getView().onCarbonInfoLoaded(info);
                    }
                }, e -> LogUtils.log(TAG, "carbon info: " + e));
    }

    /**
     * Today's sign-in; the view shows the reward.
     */
    public void sign() {
        // The progress indicator goes on before the request and off in both outcomes, once the
        // answer arrives.
        getView().setProgressVisible(true);
        api().carbonCoinSign()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tip -> {
                    if (getView() != null) {
                        getView().setProgressVisible(false);
                        getView().onSignSuccess(tip);
                    }
                }, e -> {
                    if (getView() != null) {
                        getView().setProgressVisible(false);
                        // The toast text comes from ApiException.messageOf for whatever error
                        // arrived.
                        AppUtils.showToast(ApiException.messageOf(e));
                    }
                });
    }

    /**
     * The user shared the app: the share task is reported, then the summary is fetched again.
     */
    public void onShareSuccess() {
        api().carbonCoinUserShare()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The carbon_share flag is set only after the server accepted the share, and
                    // before the summary is reloaded. On failure neither step happens.
                    SpUtils.putBoolean("carbon_share", true);
                    // The reload reads the login state again and shows the summary after the share
                    // reward.
                    getCarbonInfo();
                }, e -> LogUtils.log(TAG, "user share: " + e));
    }

    public void getCities() {
        LocationManager location = LocationManager.getInstance();
        // Without a saved location both coordinates are null. Both are read under the same check,
        // so the pair is either complete or absent.
        String lat = location.hasSavedLocation() ? String.valueOf(location.getLatitude()) : null;
        String lng = location.hasSavedLocation() ? String.valueOf(location.getLongitude()) : null;
        getView().setProgressVisible(true);
        api().getCities(lat, lng)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    // The list is kept even when no view is attached, so a later onCityChanged can
                    // still match the city.
                    cities = info;
                    if (getView() != null) {
                        getView().setProgressVisible(false);
                        getView().onCitiesLoaded(info);
                    }
                }, e -> {
                    if (getView() != null) {
                        getView().setProgressVisible(false);
                        AppUtils.showToast(ApiException.messageOf(e));
                    }
                });
    }

    /**
     * There is no list of cities to switch to (none served, or a single-city build).
     */
    public void openCityList() {
        AppUtils.showToast(R.string.no_city_to_switch);
    }

    /**
     * After the user chose a city (saved in LocationManager): the former city's data goes, and the
     * pages hear of the new city.
     */
    public void onCityChanged() {
        // The old city's data is cleared before the event is posted, so listeners of the event
        // already find it gone.
        MyApplication.getInstance().clearCityData();
        // The chosen city's name is read from LocationManager and matched by name against the
        // stored list.
        String name = LocationManager.getInstance().getCity();
        boolean customBus = false;
        // customBus stays false when getCities never succeeded or the list has no matching city.
        if (cities != null && cities.getItem() != null && cities.getItem().getSupportCities() != null) {
            for (CitiesInfo.ItemBean.SupportCitiesBean city : cities.getItem().getSupportCities()) {
                // The loop does not stop at a match, so with two entries of the same name the last
                // one decides. For entries A (custom bus) and B and the name A, customBus becomes
                // true.
                if (city != null && TextUtils.equals(city.getName(), name)) {
                    customBus = city.isCustombus();
                }
            }
        }
        EventBus.getDefault().post(new CityChangeEvent(name, customBus));
    }
}
