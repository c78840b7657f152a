/*
 * Records items opened from the check-more list as search history. Each item is first saved on the
 * device through HistoryCache. Only for a logged-in user is it then also sent to the server on an
 * IO thread. The server's answer is ignored and a failure is only logged, so the local copy stands
 * either way. addSearchHistory turns a name's parameter map into a history item and sends it down
 * the same path.
 */
package com.midanor.publictransport.mvp.checkmore;

import com.midanor.publictransport.bean.HistoryInfo;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.utils.HistoryCache;
import com.midanor.publictransport.utils.LogUtils;
import com.midanor.publictransport.utils.UserManager;
import com.torratix.dtcommon.bean.CommonResult;
import com.torratix.dtcommon.net.retrofit.RetrofitClient;
import com.torratix.dtcommon.net.retrofit.cache.ApiService;

import java.util.HashMap;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Keeps what the user opens from the list in the search history: on the device, and on the
 * server when logged in.
 */
public class CheckMorePresenter extends BasePresenter<CheckMoreContract.CheckMoreView> {

    private static final String TAG = "CheckMorePresenter";

    public CheckMorePresenter(CheckMoreContract.CheckMoreView view) {
        attachView(view);
    }

    /**
     * A searched name ({type: "1", content}).
     */
    public void addSearchHistory(HashMap<String, String> params) {
        HistoryInfo.ItemsBean item = new HistoryInfo.ItemsBean();
        // Integer.parseInt throws NumberFormatException when "type" is missing or not a number,
        // before anything is saved.
        item.setType(Integer.parseInt(params.get("type")));
        item.setContent(params.get("content"));
        addRouteHistory(item);
    }

    /**
     * A history item, e.g. a route (type 3) with its four coordinates.
     */
    public void addRouteHistory(HistoryInfo.ItemsBean item) {
        HistoryCache.addItem(item);
        if (!UserManager.getInstance().isLogin()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(item.getType()));
        // Every field is sent as text through String.valueOf, so unset values are still sent in
        // their text form rather than left out; a null content goes as "null".
        params.put("content", String.valueOf(item.getContent()));
        params.put("departureLatitude", String.valueOf(item.getDepartureLatitude()));
        params.put("departureLongitude", String.valueOf(item.getDepartureLongitude()));
        params.put("destinationLatitude", String.valueOf(item.getDestinationLatitude()));
        params.put("destinationLongitude", String.valueOf(item.getDestinationLongitude()));
        // There is no observeOn, so both callbacks run on the IO scheduler; that is enough because
        // neither touches the view.
        RetrofitClient.getInstance().create(ApiService.class).addHistory(params)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<CommonResult>() {
                    @Override
                    public void accept(CommonResult result) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.log(TAG, "history not sent: " + throwable);
                    }
                });
    }
}
