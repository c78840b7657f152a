package com.midanor.publictransport.mvp.pay;

import com.midanor.publictransport.bean.AlipayOrderInfo;
import com.midanor.publictransport.bean.PayInfo;
import com.midanor.publictransport.bean.UserInfo;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.utils.RxLifecycleUtils;
import com.midanor.publictransport.utils.AppUtils;
import com.midanor.publictransport.utils.LogUtils;
import com.midanor.publictransport.utils.UserManager;
import com.torratix.dtcommon.net.retrofit.RetrofitClient;
import com.torratix.dtcommon.net.retrofit.cache.ApiService;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Gets an H5 page's order from the server as the signed order string that Alipay pays.
 */
public class AlipayPresenter extends BasePresenter<AlipayContract.PayView> {

    public AlipayPresenter(AlipayContract.PayView view) {
        attachView(view);
    }

    /**
     * The server signs the page's order (orderInfo, orderId); the view then pays it with Alipay and
     * loads the redirect URL with the result. misCancelDo: whether a cancelled payment is reported
     * to the redirect URL too.
     */
    public void payWithAlipay(String orderInfo, final String redirectUrl, final String orderId,
                              final boolean misCancelDo) {
        final AlipayContract.PayView view = getView();
        if (view == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("orderInfo", orderInfo);
        params.put("orderId", orderId);
        view.isShowLoading(true);
        RetrofitClient.getInstance().create(ApiService.class).getAlipayOrderInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.<PayInfo>bindToLifecycle((LifecycleProvider<?>) view))
                .subscribe(new Consumer<PayInfo>() {
                    @Override
                    public void accept(PayInfo payInfo) {
                        view.isShowLoading(false);
                        if (payInfo.getItem() == null) {
                            return;
                        }
                        view.getAlipayInfo(new AlipayOrderInfo(payInfo.getItem().getOrderInfo(), redirectUrl,
                                orderId, misCancelDo));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        view.isShowLoading(false);
                        AppUtils.showToast(throwable.getMessage());
                    }
                });
    }

    /**
     * Checks the signed-in user's login with the server before the page uses it, and keeps the
     * profile it answers with. On an error the stored user stays as it is.
     */
    public void loadUserInfo() {
        AlipayContract.PayView view = getView();
        if (view == null) {
            return;
        }
        RetrofitClient.getInstance().create(ApiService.class).getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.<UserInfo>bindToLifecycle((LifecycleProvider<?>) view))
                .subscribe(new Consumer<UserInfo>() {
                    @Override
                    public void accept(UserInfo userInfo) {
                        if (userInfo.getItem() != null) {
                            UserManager.getInstance().saveUser(userInfo.getItem());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.log("AlipayPresenter", "user info not loaded: " + throwable);
                    }
                });
    }
}
