/*
 * Sends device and app identity headers to the server's app-ident endpoint. postAppIdent
 * subscribes to buildAppIdentSource, which zips two one-shot sources, the ApiService instance and
 * a header map, each created on an IO thread. The zip turns the pair into the request Observable,
 * and a following flatMap casts that result back and subscribes to it. So the request starts only
 * after both inputs exist, and its response is observed on the main thread, where it is only
 * logged.
 */
package com.torratix.dtcommon.manager2;

import android.os.Build;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.torratix.dtcommon.base.CallbackObserver;
import com.torratix.dtcommon.bean.AppIdentInfo;
import com.torratix.dtcommon.net.retrofit.RetrofitClient;
import com.torratix.dtcommon.net.retrofit.cache.ApiService;
import com.torratix.dtcommon.utils.AppUtils;
import com.torratix.dtcommon.utils.DeviceUtils;
import com.torratix.dtcommon.utils.LogUtils;
import com.torratix.dtcommon.utils.SpUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class AppIdentPoster {
    /**
     * Static and fire-and-forget: the Disposable handed to onSubscribe is not kept, so a caller
     * cannot cancel the upload.
     */
    public static void postAppIdent() {
        // 上传
        buildAppIdentSource().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackObserver<AppIdentInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(AppIdentInfo appIdentInfo) {
                        // Only the current thread's name is logged, which after observeOn is the
                        // main thread. No field of the response is read.
                        logResult(appIdentInfo);
                    }

                    public void logResult(AppIdentInfo appIdentInfo) {
                        LogUtils.e("-postAppIdent-", "onNext:" + Thread.currentThread().getName());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * The map is filled when the source is subscribed, not when it is built, so the latest stored
     * ids and token are sent.
     */
    private static Observable<ArrayMap<String, String>> buildHeaders() {
        return Observable.create(new ObservableOnSubscribe<ArrayMap<String, String>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayMap<String, String>> e) throws Exception {
                // model|设备名称，osType|平台，osVer|版本号，appVer|APP版本，deviceId|设备id
                ArrayMap<String, String> headers = new ArrayMap<>();
                // deviceId is always sent, as an empty string when nothing is stored. clientId,
                // token and imei are added only when they are non-empty.
                headers.put("deviceId", SpUtils.get("deviceId", ""));
                if (!TextUtils.isEmpty(SpUtils.get("clientId", ""))) {
                    headers.put("clientId", SpUtils.get("clientId", ""));
                }
                if (!TextUtils.isEmpty(SpUtils.get("user_token", ""))) {
                    headers.put("token", SpUtils.get("user_token", ""));
                }
                // Brand and model are joined with "+"; for example, brand "Acme" and model "X1"
                // give "Acme+X1".
                headers.put("model", Build.BRAND + "+" + Build.MODEL);
                headers.put("osType", "Android");
                headers.put("osVer", Build.VERSION.RELEASE);
                headers.put("appVer", AppUtils.getAppVersion());

                String imei = DeviceUtils.getImei();
                if (!TextUtils.isEmpty(imei)) {
                    headers.put("imei", imei);
                }
                // Emits exactly one map.
                e.onNext(headers);
            }
        }).subscribeOn(Schedulers.io());
    }

    private static Observable<ApiService> getApiService() {
        return Observable.create(new ObservableOnSubscribe<ApiService>() {
            @Override
            public void subscribe(ObservableEmitter<ApiService> e) throws Exception {
                e.onNext(RetrofitClient.getInstance().create(ApiService.class));
            }
        }).subscribeOn(Schedulers.io());
    }

    private static Observable<AppIdentInfo> buildAppIdentSource() {
        // zip pairs the first emission of each source. Each source emits once, so exactly one
        // request Observable is built.
        return Observable.zip(
                getApiService(),
                buildHeaders(),
                new BiFunction<ApiService, ArrayMap<String, String>, Object>() {
                    @Override
                    public Object apply(ApiService apiService, ArrayMap<String, String> headers) throws Exception {
                        // The function returns the request Observable itself rather than a
                        // response value, which is why the zip result is typed as Object and needs
                        // the flatMap below.
                        return fetchAppIdent(apiService, headers);
                    }

                    private Observable<AppIdentInfo> fetchAppIdent(ApiService apiService, ArrayMap<String, String> headers) throws Exception {
                        return apiService.getAppIdent(headers);
                    }
                }
        ).flatMap(new Function<Object, Observable<AppIdentInfo>>() {
            // 展开zip得到的请求
            @Override
            public Observable<AppIdentInfo> apply(Object o) throws Exception {
                // This unchecked cast holds because the zip function above only returns the result
                // of getAppIdent. flatMap then subscribes to it and passes its responses on.
                return passThrough((Observable<AppIdentInfo>) o);
            }

            private Observable<AppIdentInfo> passThrough(Observable<AppIdentInfo> src) throws Exception {
                return src;
            }
        });
    }
}
