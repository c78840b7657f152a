/*
 * Sends an error report to the server and tells the attached view how it went. Both public entry
 * points turn the caller's map into request fields and pass the finished request to send. send
 * switches loading on, runs the call on an IO thread and answers on the main thread. On success
 * the view stops loading and hears that the report was accepted; on failure the error is logged,
 * loading stops and a toast gives the reason.
 */
package com.midanor.publictransport.mvp.module;

import com.midanor.publictransport.R;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.utils.ApiException;
import com.midanor.publictransport.utils.AppUtils;
import com.midanor.publictransport.utils.LogUtils;
import com.torratix.dtcommon.bean.CommonResult;
import com.torratix.dtcommon.net.retrofit.RetrofitClient;
import com.torratix.dtcommon.net.retrofit.cache.ApiService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Sends an error report (user/feedback/addCorrection): a form, or a multipart request when it has
 * photos. Keys: mainType, subType, routeId, routeName, stationName, time, content, contact; a key
 * without a value is left out.
 */
public class CommitErrorPresenter extends BasePresenter<CommitErrorContract.View2> {

    private static final String TAG = "CommitErrorPresenter";

    public CommitErrorPresenter(CommitErrorContract.View2 view) {
        attachView(view);
    }

    /**
     * Only non-null values are copied. An empty map still sends the request, with no fields at
     * all.
     */
    public void commitError(HashMap<String, String> params) {
        Map<String, String> fields = new HashMap<>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null) {
                fields.put(e.getKey(), e.getValue());
            }
        }
        send(RetrofitClient.getInstance().create(ApiService.class).addCorrection(fields));
    }

    /**
     * @param localPaths the photo files on the device, sent as parts named "files"
     */
    public void commitErrorWithPhotos(HashMap<String, String> params, ArrayList<String> localPaths) {
        Map<String, RequestBody> fields = new HashMap<>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null) {
                // Each remaining value becomes its own text/plain part, keyed by its map key.
                fields.put(e.getKey(), RequestBody.create(MediaType.parse("text/plain"), e.getValue()));
            }
        }
        List<MultipartBody.Part> photos = new ArrayList<>();
        // One part is made per path, in list order. The part's file name is the last path segment,
        // so "/sdcard/a.jpg" is sent as "a.jpg". An empty list sends the fields with no photo
        // parts.
        for (String path : localPaths) {
            File file = new File(path);
            photos.add(MultipartBody.Part.createFormData("files", file.getName(),
                    RequestBody.create(MediaType.parse("image/*"), file)));
        }
        send(RetrofitClient.getInstance().create(ApiService.class).addCorrection(fields, photos));
    }

    private void send(Observable<CommonResult> request) {
        // Loading goes on before subscribing. Both outcomes switch it off again, but only while a
        // view is attached when the answer arrives.
        if (getView() != null) {
            getView().setLoading(true);
        }
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResult>() {
                    @Override
                    public void accept(CommonResult result) {
                        if (getView() != null) {
                            getView().setLoading(false);
                            getView().onCommitSuccess();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.log(TAG, "report not sent: " + throwable);
                        if (getView() != null) {
                            getView().setLoading(false);
                            // An ApiException carries the server's own message; any other failure
                            // shows the generic network error text.
                            AppUtils.showToast(throwable instanceof ApiException
                                    ? ((ApiException) throwable).getErrorMessage() : AppUtils.getString(R.string.net_error));
                        }
                    }
                });
    }
}
