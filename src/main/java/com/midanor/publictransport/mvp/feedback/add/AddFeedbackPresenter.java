/*
 * Submits feedback in one of two shapes, and both go through submit. The plain form carries text
 * and type. The multipart form adds the stored user token and one image part per photo path.
 * typeOf maps the chosen type text to its number. submit shows the loading state, runs the request
 * on an IO thread and reports success or the error on the main thread.
 */
package com.midanor.publictransport.mvp.feedback.add;

import com.midanor.publictransport.R;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.utils.ApiException;
import com.midanor.publictransport.utils.AppUtils;
import com.midanor.publictransport.utils.LogUtils;
import com.midanor.publictransport.utils.SpUtils;
import com.torratix.dtcommon.bean.CommonResult;
import com.torratix.dtcommon.net.retrofit.RetrofitClient;
import com.torratix.dtcommon.net.retrofit.cache.ApiService;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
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
 * Sends the user's feedback: its text, its type (sent as the type's number, its place in
 * suggestType_item from 1) and the photos, as files.
 */
public class AddFeedbackPresenter extends BasePresenter<AddFeedbackContract.IView> {

    private static final String TAG = "AddFeedbackPresenter";
    /**
     * Text parts go as UTF-8 plain text; every photo is labelled JPEG whatever its file holds.
     */
    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");
    private static final MediaType IMAGE = MediaType.parse("image/jpeg");

    public AddFeedbackPresenter(AddFeedbackContract.IView view) {
        attachView(view);
    }

    public void addFeedback(String content, String typeText) {
        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        params.put("type", String.valueOf(typeOf(typeText)));
        submit(RetrofitClient.getInstance().create(ApiService.class).addFeedback(params));
    }

    public void addFeedback(String content, String typeText, ArrayList<String> photoPaths) {
        Map<String, RequestBody> params = new HashMap<>();
        params.put("content", RequestBody.create(TEXT, content));
        params.put("type", RequestBody.create(TEXT, String.valueOf(typeOf(typeText))));
        // Only the multipart form carries the token, read from "user_token" and sent as an empty
        // string when none is stored.
        params.put("token", RequestBody.create(TEXT, SpUtils.getString("user_token", "")));
        List<MultipartBody.Part> images = new ArrayList<>();
        // Each photo becomes a part named "image" carrying the file's own name; an empty list
        // sends the form with no image parts.
        for (String path : photoPaths) {
            File file = new File(path);
            images.add(MultipartBody.Part.createFormData("image", file.getName(), RequestBody.create(IMAGE, file)));
        }
        submit(RetrofitClient.getInstance().create(ApiService.class).addFeedback(params, images));
    }

    /**
     * The type's number: its place in suggestType_item from 1, 0 for a text not in the list.
     */
    private int typeOf(String typeText) {
        String[] types = AppUtils.getContext().getResources().getStringArray(R.array.suggestType_item);
        // Example: the third entry in the array (index 2) is sent as 3, and a text absent from it
        // gives -1 + 1 = 0.
        return Arrays.asList(types).indexOf(typeText) + 1;
    }

    /**
     * The loading state is switched off in both callbacks, but only when the view is still
     * attached.
     */
    private void submit(Observable<CommonResult> request) {
        if (getView() != null) {
            getView().showLoading(true);
        }
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResult>() {
                    @Override
                    public void accept(CommonResult result) {
                        if (getView() != null) {
                            getView().showLoading(false);
                            getView().onSubmitSuccess();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.log(TAG, "feedback not sent: " + throwable);
                        if (getView() != null) {
                            getView().showLoading(false);
                            // An ApiException shows the server's own message; any other failure
                            // shows the generic submit_failed text.
                            AppUtils.showToast(throwable instanceof ApiException
                                    ? ((ApiException) throwable).getErrorMessage()
                                    : AppUtils.getString(R.string.submit_failed));
                        }
                    }
                });
    }
}
