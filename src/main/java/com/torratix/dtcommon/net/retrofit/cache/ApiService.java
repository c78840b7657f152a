package com.torratix.dtcommon.net.retrofit.cache;

import com.midanor.publictransport.bean.AppGlobalConfigInfo;
import com.midanor.publictransport.bean.StartPageInfo;
import com.torratix.dtcommon.ApiConstants;

import com.midanor.publictransport.bean.SettingInfo;
import com.midanor.publictransport.bean.UserInfo;
import com.midanor.publictransport.bean.VersionInfo;
import com.torratix.dtcommon.bean.CommonResult;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * The app server's API. Paths are relative to AppManager.getBaseUrl(); SignInterceptor adds the
 * common parameters and the signature to each query.
 */
public interface ApiService {

    /**
     * The start page (advert); item is null when there is none.
     */
    @GET(ApiConstants.startPage)
    Observable<StartPageInfo> getStartPage();

    /**
     * The global config entries.
     */
    @GET(ApiConstants.globalConfig)
    Observable<AppGlobalConfigInfo> getGlobalConfig();

    @FormUrlEncoded
    @POST(ApiConstants.sendLoginVerifyCode)
    Observable<CommonResult> sendLoginVerifyCode(@Field("mobile") String mobile);

    @FormUrlEncoded
    @POST(ApiConstants.loginByVerifyCode)
    Observable<UserInfo> loginByVerifyCode(@Field("mobile") String mobile, @Field("code") String code);

    @FormUrlEncoded
    @POST(ApiConstants.login)
    Observable<UserInfo> login(@Field("mobile") String mobile, @Field("password") String password);

    @FormUrlEncoded
    @POST(ApiConstants.sendResetPasswordSecurityCode)
    Observable<CommonResult> sendResetPasswordSecurityCode(@Field("mobile") String mobile);

    /**
     * Sets the password of the number's account (made if new) and signs it in.
     */
    @FormUrlEncoded
    @POST(ApiConstants.resetPassword)
    Observable<UserInfo> resetPassword(@Field("mobile") String mobile, @Field("password") String password,
                                       @Field("code") String code);

    @GET(ApiConstants.getUserInfo)
    Observable<UserInfo> getUserInfo();

    /**
     * Any of nickname, sex (1 male, 2 female) and birthday (yyyy-MM-dd).
     */
    @FormUrlEncoded
    @POST(ApiConstants.modifyUserInfo)
    Observable<UserInfo> modifyUserInfo(@FieldMap Map<String, String> fields);

    /**
     * Multipart bodies are not signed, so the token goes as a part of its own.
     */
    @Multipart
    @POST(ApiConstants.modifyUserAvatar)
    Observable<UserInfo> modifyUserAvatar(@Part("token") RequestBody token, @Part MultipartBody.Part avatar);

    @FormUrlEncoded
    @POST(ApiConstants.sendBindMobileSecurityCodeToOld)
    Observable<CommonResult> sendBindMobileSecurityCodeToOld(@Field("oldMobile") String oldMobile);

    @FormUrlEncoded
    @POST(ApiConstants.verifyOldMobileSecurityCode)
    Observable<CommonResult> verifyOldMobileSecurityCode(@Field("oldMobile") String oldMobile,
                                                         @Field("oldSecurityCode") String oldSecurityCode);

    @FormUrlEncoded
    @POST(ApiConstants.sendBindMobileSecurityCodeToNew)
    Observable<CommonResult> sendBindMobileSecurityCodeToNew(@Field("newMobile") String newMobile);

    @FormUrlEncoded
    @POST(ApiConstants.rebindMobile)
    Observable<UserInfo> rebindMobile(@Field("newMobile") String newMobile, @Field("oldMobile") String oldMobile,
                                      @Field("oldSecurityCode") String oldSecurityCode,
                                      @Field("newSecurityCode") String newSecurityCode);

    /**
     * The newer version than the given one; no item when there is none.
     */
    @GET(ApiConstants.checkNewVersion)
    Observable<VersionInfo> checkNewVersion(@Query("version") String version);

    @GET(ApiConstants.settingGet)
    Observable<SettingInfo> getSetting();

    /**
     * remindType: 1 vibrate, 2 ring, 3 both.
     */
    @FormUrlEncoded
    @POST(ApiConstants.settingUpdate)
    Observable<SettingInfo> updateSetting(@Field("remindType") int remindType);
}
