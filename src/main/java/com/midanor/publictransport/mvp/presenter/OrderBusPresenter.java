/*
 * Submits an order-bus request with the form's parameters and drives the view's loading state
 * around it. Loading turns on before the call and off on either outcome, and then the success view
 * or the server's error message follows.
 */
package com.midanor.publictransport.mvp.presenter;

import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.utils.RxLifecycleUtils;
import com.midanor.publictransport.utils.AppUtils;
import com.torratix.dtcommon.bean.CommonResult;
import com.torratix.dtcommon.net.retrofit.RetrofitClient;
import com.torratix.dtcommon.net.retrofit.cache.ApiService;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Sends an order-bus request (a wished-for custom route) to the server.
 */
public class OrderBusPresenter extends BasePresenter<OrderBusContract.View2> {

    public OrderBusPresenter(OrderBusContract.View2 view) {
        attachView(view);
    }

    /**
     * params: token, upAddress, downAddress, upTime, downTime, upLat, upLng, downLat, downLng,
     * backTime. The server's refusal is shown as its message.
     */
    public void submitOrder(HashMap<String, String> params) {
        // The view is captured once so both callbacks use it; with no view nothing is sent. The
        // view must also be a LifecycleProvider, because it is cast to one so the request ends
        // with its lifecycle.
        final OrderBusContract.View2 view = getView();
        if (view == null) {
            return;
        }
        view.setLoading(true);
        RetrofitClient.getInstance().create(ApiService.class).addCustomBus(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.<CommonResult>bindToLifecycle((LifecycleProvider<?>) view))
                .subscribe(new Consumer<CommonResult>() {
                    @Override
                    public void accept(CommonResult result) {
                        view.setLoading(false);
                        view.showOrderBusView();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        view.setLoading(false);
                        // The throwable's message is shown as a toast, which is how a refusal from
                        // the server reaches the user.
                        AppUtils.showToast(throwable.getMessage());
                    }
                });
    }
}
