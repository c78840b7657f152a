package com.torratix.payment.presenter;

import android.app.Activity;

import com.example.ifly.core.IflyAdManager;
import com.example.ifly.data.IflyAdItemInfo;
import com.midanor.publictransport.manager.PageNavigator;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.utils.UserManager;
import com.torratix.dtcommon.bean.CommonResult;
import com.torratix.dtcommon.manager.AppManager;
import com.torratix.dtcommon.net.retrofit.RetrofitClient;
import com.torratix.dtcommon.net.retrofit.cache.ApiService;
import com.torratix.payment.bean.PaymentBusGenCode;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The ride code: opening it (authorize), claiming the bus card, making the card's QR code from the
 * server's answer and making it anew, and closing it (unauthorize). Every step needs a signed-in
 * user; a signed-out one is sent to login first.
 */
public class PaymentPresenter extends BasePresenter<PaymentContract.PaymentView> {

    private Disposable request;
    private Disposable autoRefresh;
    private boolean authorized;

    public PaymentPresenter(PaymentContract.PaymentView view) {
        attachView(view);
    }

    private static ApiService api() {
        return RetrofitClient.getInstance().create(ApiService.class);
    }

    /**
     * Asks the server for the code, with the loading dialog; the view shows what the user has to do
     * first (open the ride code, claim a card) or the code.
     */
    public void loadQrCode() {
        requestCode(true);
    }

    private void requestCode(final boolean showLoading) {
        final PaymentContract.PaymentView view = getView();
        if (view == null || !loggedIn()) {
            return;
        }
        cancelRequest();
        if (showLoading) {
            view.setLoading(true);
        }
        request = api().genBusCode()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PaymentBusGenCode>() {
                    @Override
                    public void accept(PaymentBusGenCode code) {
                        if (showLoading) {
                            view.setLoading(false);
                        }
                        authorized = code.isAuthorized();
                        if (!authorized) {
                            view.showUnauthorized();
                        } else if (!code.isCardClaimed()) {
                            view.showUnclaimedCard();
                        } else {
                            view.showQrCode(code);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (showLoading) {
                            view.setLoading(false);
                        }
                        view.showQrCodeError(throwable.getMessage());
                    }
                });
    }

    /**
     * Opens the ride code, then loads the code.
     */
    public void authorize() {
        send(api().authorizeBusCode(new HashMap<String, String>()), true);
    }

    /**
     * Claims the bus card, then loads the code.
     */
    public void claimCard() {
        send(api().claimBusCard(new HashMap<String, String>()), false);
    }

    private void send(Observable<CommonResult> call, final boolean authorizing) {
        final PaymentContract.PaymentView view = getView();
        if (view == null || !loggedIn()) {
            return;
        }
        cancelRequest();
        view.setLoading(true);
        request = call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResult>() {
                    @Override
                    public void accept(CommonResult result) {
                        view.setLoading(false);
                        if (authorizing) {
                            authorized = true;
                        }
                        loadQrCode();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        view.setLoading(false);
                        view.showRetryHint();
                    }
                });
    }

    /**
     * Closes the ride code; the code is no longer made anew.
     */
    public void unauthorize() {
        final PaymentContract.PaymentView view = getView();
        if (view == null || !loggedIn()) {
            return;
        }
        cancelRequest();
        view.setLoading(true);
        request = api().unauthorizeBusCode(new HashMap<String, String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResult>() {
                    @Override
                    public void accept(CommonResult result) {
                        view.setLoading(false);
                        authorized = false;
                        dispose(autoRefresh);
                        view.onUnauthSuccess();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        view.setLoading(false);
                        view.onUnauthFail();
                    }
                });
    }

    /**
     * Whether the ride code was opened, as the server last answered.
     */
    public boolean isAuthorized() {
        return authorized;
    }

    /**
     * Back on the screen (e.g. from login): the state and code are loaded again.
     */
    public void refreshStatus() {
        loadQrCode();
    }

    /**
     * Makes the code shown anew after the given seconds, quietly.
     */
    public void startAutoRefresh(int sec) {
        dispose(autoRefresh);
        autoRefresh = Observable.timer(sec, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) {
                        PaymentContract.PaymentView view = getView();
                        if (view != null && view.isQrCodeShown()) {
                            requestCode(false);
                        }
                    }
                });
    }

    /**
     * Drops the request under way (its loading dialog was cancelled).
     */
    public void cancelRequest() {
        dispose(request);
    }

    public void openCommonProblem() {
        PageNavigator.openWebPage(AppManager.getInstance().getBaseUrl() + "page/buscode_help");
    }

    /**
     * The ad under the code; none (the ad service's answer) hides its place.
     */
    public void loadAd(Activity activity) {
        final PaymentContract.PaymentView view = getView();
        if (view == null) {
            return;
        }
        IflyAdManager.getInstance().loadAd(activity)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<IflyAdItemInfo>() {
                    @Override
                    public void accept(IflyAdItemInfo info) {
                        view.showAd(info);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        view.showAd(null);
                    }
                });
    }

    @Override
    public void detachView() {
        dispose(request);
        dispose(autoRefresh);
        super.detachView();
    }

    private static boolean loggedIn() {
        if (UserManager.getInstance().isLogin()) {
            return true;
        }
        PageNavigator.openLogin(false);
        return false;
    }

    private static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
