/*
 * Loads and edits the signed-in user's profile and saved places, keeping local copies in step with
 * the server. Profile fields go to the server one at a time through modify, and the matching
 * SpUtils key changes and the view refreshes only after the server accepts. The avatar goes up as
 * a multipart upload. Places are fetched or saved through show, which keeps the latest list in
 * static fields tagged with the user token, so initData can show it at once on a reopened page,
 * but only for the same token.
 */
package com.midanor.publictransport.mvp.user.info;

import com.midanor.publictransport.R;
import com.midanor.publictransport.bean.CommonPositionInfo;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.utils.ApiException;
import com.midanor.publictransport.utils.AppUtils;
import com.midanor.publictransport.utils.LogUtils;
import com.midanor.publictransport.utils.SpUtils;
import com.midanor.publictransport.utils.UserManager;
import com.torratix.dtcommon.net.retrofit.RetrofitClient;
import com.torratix.dtcommon.net.retrofit.cache.ApiService;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Loads and edits the user's profile and places on the server; what is saved is stored locally
 * (SpUtils "user_*") and the view shown again.
 */
public class PersonalInfoPresenter extends BasePresenter<PersonalInfoContract.View2> {

    private static final String TAG = "PersonalInfoPresenter";

    /**
     * The places last loaded, shown at once the next time the page opens.
     */
    private static CommonPositionInfo positions;

    /**
     * The "user_token" of the account that {@link #positions} were loaded for.
     */
    private static String positionsToken;

    public PersonalInfoPresenter(PersonalInfoContract.View2 view) {
        attachView(view);
    }

    private static ApiService api() {
        return RetrofitClient.getInstance().create(ApiService.class);
    }

    /**
     * Shows the places kept from the last load.
     */
    public void initData() {
        // The places are shown only when they were loaded under the token stored now, so after an
        // account switch the page waits for a new load instead of showing another account's
        // places.
        if (positions != null && SpUtils.getString("user_token", "").equals(positionsToken)) {
            getView().refreshPositions(positions.getItems());
        }
    }

    public void loadUserInfo() {
        // Failures are only logged, so a failed profile refresh shows nothing to the user.
        api().getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    // The profile is stored even when the view has gone, so later readers of
                    // UserManager see it.
                    UserManager.getInstance().saveUser(info.getItem());
                    if (getView() != null) {
                        getView().refreshUserInfo();
                    }
                }, e -> LogUtils.log(TAG, "user info: " + e));
    }

    public void loadCommonPositions() {
        show(api().getCommonPositions());
    }

    /**
     * Saves a home (type 1) or work (type 2) place in place of the former one.
     */
    public void saveCommonPosition(CommonPositionInfo.ItemsBean item) {
        // Every value is sent as text, so the numeric type and coordinates go through
        // String.valueOf.
        Map<String, String> fields = new HashMap<>();
        fields.put("type", String.valueOf(item.getType()));
        fields.put("name", item.getName());
        fields.put("lat", String.valueOf(item.getLat()));
        fields.put("lng", String.valueOf(item.getLng()));
        // After the save succeeds the list is fetched again, so the view and the cache get the
        // server's full list rather than the single item sent; a failed save skips that fetch and
        // goes straight to the error toast.
        show(api().addCommonPosition(fields).flatMap(result -> api().getCommonPositions()));
    }

    private void show(Observable<CommonPositionInfo> request) {
        // The token is read when the request starts, not when it answers, so a list arriving after
        // an account switch is tagged with the account that asked for it.
        String token = SpUtils.getString("user_token", "");
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    // The cache is written even when the view has gone, so initData can show this
                    // list on the next visit.
                    positions = info;
                    positionsToken = token;
                    if (getView() != null) {
                        getView().refreshPositions(info.getItems());
                    }
                }, e -> {
                    if (getView() != null) {
                        AppUtils.showToast(ApiException.messageOf(e));
                    }
                });
    }

    /**
     * birthday: yyyy-MM-dd.
     */
    public void updateBirthday(String birthday) {
        modify("birthday", birthday, () -> {
            SpUtils.putString("user_birthday", birthday);
            getView().refreshBirthday();
        });
    }

    /**
     * sex: the text shown, "男" (sent as 1) or "女" (2).
     */
    public void updateSex(String sex) {
        // Only text equal to the R.string.man resource gives 1; every other value gives 2.
        int code = AppUtils.getString(R.string.man).equals(sex) ? 1 : 2;
        modify("sex", String.valueOf(code), () -> {
            // The numeric code is stored, not the displayed text, so readers of "user_sex" get 1
            // or 2.
            SpUtils.putInt("user_sex", code);
            getView().refreshSex();
        });
    }

    /**
     * Sends one field as a single-entry map and, on success, hides loading and then runs saved on
     * the main thread.
     */
    private void modify(String field, String value, Runnable saved) {
        getView().showLoading(true);
        api().modifyUserInfo(Collections.singletonMap(field, value))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    if (getView() != null) {
                        getView().showLoading(false);
                        // saved runs only while a view is attached, so a change that finishes
                        // after the page closed reaches the server but not the local copy.
                        saved.run();
                    }
                }, e -> {
                    if (getView() != null) {
                        getView().showLoading(false);
                        AppUtils.showToast(ApiException.messageOf(e));
                    }
                });
    }

    /**
     * Uploads a picture file as the new avatar.
     */
    public void uploadAvatar(String path) {
        File file = new File(path);
        // The token travels as its own plain-text part beside the file, read from "user_token"
        // when the call is made.
        RequestBody token = RequestBody.create(MediaType.parse("text/plain"), SpUtils.getString("user_token", ""));
        // OkHttp reads the file while the request body is written, so the file has to stay at path
        // until the upload finishes.
        MultipartBody.Part avatar = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("image/*"), file));
        getView().showLoading(true);
        api().modifyUserAvatar(token, avatar)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    // The new icon path is stored before the view refreshes, so refreshUserInfo
                    // shows the new avatar.
                    SpUtils.putString("user_icon_path", info.getItem().getIconPath());
                    if (getView() != null) {
                        getView().showLoading(false);
                        getView().refreshUserInfo();
                    }
                }, e -> {
                    if (getView() != null) {
                        getView().showLoading(false);
                        AppUtils.showToast(ApiException.messageOf(e));
                    }
                });
    }
}
