/*
 * Runs the launch flow: each time the page starts, it triggers a config update check and requests
 * the read permission. A grant leads to routing onward, and a cancel closes the page. When
 * AppManager asks for the guide, routing goes straight there. Otherwise a one-second timer is
 * zipped with a start-page request and the whole wait is capped at two seconds. A start-page item
 * leads to the start page, and no item leads to EventBusManager.navigate's default route, or to
 * simply closing when resumed from background. An error or timeout also takes the default route.
 * Each navigating branch finishes the splash only after arrival.
 */
package com.torratix.app.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.torratix.app.R;
import com.torratix.dtcommon.base.BaseMvpActivity;
import com.torratix.dtcommon.base.BasePresenter;
import com.torratix.dtcommon.base.ErrorObserver;
import com.torratix.dtcommon.base.MvpView;
import com.torratix.dtcommon.bean.SplashBean;
import com.torratix.dtcommon.bean.StartPageInfo;
import com.torratix.dtcommon.manager.AppManager;
import com.torratix.dtcommon.manager.ConfigUpdateManager;
import com.torratix.dtcommon.manager.EventBusManager;
import com.torratix.dtcommon.net.retrofit.RetrofitClient;
import com.torratix.dtcommon.net.retrofit.cache.ApiService;
import com.torratix.dtcommon.rx.rxpage.PermissionStatus;
import com.torratix.dtcommon.rx.rxpage.RxPage;
import com.torratix.dtcommon.rx.rxpage.RxPageResult;
import com.torratix.dtcommon.utils.AppUtils;
import com.torratix.dtcommon.utils.LogUtils;
import com.torratix.dtcommon.utils.RxLifecycleUtils;
import com.google.gson.Gson;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

@Route(path = "/app/splash")
public class SplashActivity extends BaseMvpActivity<BasePresenter> implements MvpView {


    /**
     * Router flag telling the page it was opened on return from background; then a reply without a
     * start-page item just finishes instead of navigating.
     */
    @Autowired(name = "isfrombackground")
    boolean fromBackground;
    /**
     * Routed value; when it is empty, initView takes the launching intent's "extra" string
     * instead, and the result is passed to every navigation.
     */
    @Autowired(name = "extra")
    String extra;

    @Override
    protected BasePresenter initPresenter() {
        return new BasePresenter();
    }

    @Override
    public void statusBarColor(boolean change) {
    }

    @Override
    public int initLayout() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        EventBusManager.register(this);
        // An empty routed value is replaced by the plain intent extra, and each branch logs which
        // source was used.
        if (TextUtils.isEmpty(extra)) {
            extra = getIntent().getStringExtra("extra");
            Log.e("SplashActivity", "extra = " + extra);
        } else {
            Log.e("SplashActivity", "离线透传 extra = " + extra);
        }
    }

    @Override
    protected void onStart() {
        //检查新配置
        ConfigUpdateManager.getInstance().checkUpdate();
        // Because this runs in onStart, coming back to the page repeats both the config check and
        // the permission flow.
        super.onStart();
        checkReadPermission();
    }


    @Override
    public void initOnClick() {

    }

    private void checkReadPermission() {
        RxPage.requestReadPermission()
                .map(result -> parsePermissionStatus(result))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleStatus((PermissionStatus) o);
                    }

                    public void handleStatus(PermissionStatus status) {
                        // Only HAVE_PERMISSION and CANCEL_PERMISSION are handled; any other status
                        // leaves the splash open with no navigation.
                        if (status == PermissionStatus.HAVE_PERMISSION) {
                            LogUtils.d("SplashActivity", "有读取手机权限");
                            navigateNext();
                        } else if (status == PermissionStatus.CANCEL_PERMISSION) {
                            LogUtils.d("SplashActivity", "取消读取手机权限");
                            finish();
                        }
                    }

                });
    }

    /**
     * Gson maps the result's JSON onto PermissionStatus; a parse failure throws inside map and
     * ends the stream with an error.
     */
    private static PermissionStatus parsePermissionStatus(RxPageResult result) throws Exception {
        return new Gson().fromJson(result.getJson(), PermissionStatus.class);
    }

    private void navigateNext() {
        // The guide branch skips the start-page request, its timer and the timeout.
        if (AppManager.getInstance().shouldShowGuide()) {
            EventBusManager.navigateToGuide(AppUtils.getContext(),
                    extra,
                    new NavCallback() {
                        @Override
                        public void onArrival(Postcard postcard) {
                            finish();
                        }
                    });
        } else {
            // zip emits only after both sources have emitted. With a reply at 300 ms the result
            // comes at 1000 ms, and with a reply at 1500 ms it comes at 1500 ms. Past 2000 ms the
            // timeout ends the chain, so onError navigates instead. Disposal on DESTROY keeps a
            // late reply from navigating after the splash is gone.
            Observable.zip(Observable.timer(1000L,TimeUnit.MILLISECONDS),
                 RetrofitClient.getInstance()
                            .create(ApiService.class)
                            .getStartPage()
                            .onErrorReturn(new Function() {
                                @Override
                                public Object apply(Object o) throws Exception {
                                    return fallbackStartPage((Throwable) o);
                                }

                                public StartPageInfo fallbackStartPage(Throwable throwable) throws Exception {
                                    return new StartPageInfo();
                                }
                            }),new BiFunction() {
                         @Override
                         public Object apply(Object o, Object o2) throws Exception {
                             return combine((Long)o,(StartPageInfo)o2);
                         }

                         public SplashBean combine(Long aLong, StartPageInfo startPageInfo) throws Exception {
                             SplashBean splashBean = new SplashBean();
                             // A null item means there is no start page to show, so toMain is set.
                             splashBean.setToMain(startPageInfo.getItem() == null);
                             splashBean.setStartPageInfo(startPageInfo);
                             return splashBean;
                         }
                     })
                      .timeout(2000L,TimeUnit.MILLISECONDS)
                      .subscribeOn(Schedulers.io())
                      .compose(RxLifecycleUtils.bindUntilEvent(this, ActivityEvent.DESTROY))
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(new ErrorObserver() {
                          @Override
                          public void onNext(Object o) {
                              handleBean((SplashBean) o);
                          }

                          @Override
                          public void onError(@NonNull Throwable e) {
                              // Errors, including the timeout, navigate to the default route with
                              // extra and then finish.
                              EventBusManager.navigate(AppUtils.getContext(),
                                      extra,
                                      new NavCallback() {
                                          @Override
                                          public void onArrival(Postcard postcard) {
                                              finish();
                                          }
                                      });
                          }

                          public void handleBean(SplashBean bean) {
                              if (bean.isToMain()) {
                                  // On return from background with no start page, the splash
                                  // closes without navigating.
                                  if (fromBackground) {
                                      finish();
                                  } else  {
                                      EventBusManager.navigate(AppUtils.getContext(),
                                                               extra,
                                                               new NavCallback() {
                                                                   @Override
                                                                   public void onArrival(Postcard postcard) {
                                                                       finish();
                                                                   }
                                                               });
                                  }
                              } else {
                                  // The start-page item and the background flag are passed along,
                                  // so the next page receives both.
                                  EventBusManager.navigate(extra,
                                          bean.getStartPageInfo().getItem(),
                                          fromBackground,
                                          new NavCallback() {
                                              @Override
                                              public void onArrival(Postcard postcard) {
                                                  finish();
                                              }
                                          });
                              }
                          }

                      });
        }

    }


}
