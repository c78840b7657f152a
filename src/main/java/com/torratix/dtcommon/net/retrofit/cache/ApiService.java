package com.torratix.dtcommon.net.retrofit.cache;

import com.midanor.publictransport.bean.AppGlobalConfigInfo;
import com.midanor.publictransport.bean.FeedbackInfo;
import com.midanor.publictransport.bean.InformationInfo;
import com.midanor.publictransport.bean.StartPageInfo;
import com.midanor.publictransport.bean.UnreadMessageInfo;
import com.midanor.publictransport.bean.WeatherInfo;
import com.torratix.dtcommon.ApiConstants;
import com.torratix.dtcommon.bean.CommonResult;

import java.util.List;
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
import retrofit2.http.PartMap;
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

    /**
     * Per message type the newest title and time and whether any is unread.
     */
    @GET(ApiConstants.userUnreadMessage)
    Observable<UnreadMessageInfo> getUserUnreadMessage();

    /**
     * Succeeds while the signed-in token is valid; an expired or missing one is an error.
     */
    @GET(ApiConstants.checkTokenValid)
    Observable<CommonResult> checkTokenValid();

    /**
     * One page (from 1) of the messages of one type ("1" system ... "4" user).
     */
    @GET(ApiConstants.userMessage)
    Observable<InformationInfo> getUserMessage(@Query("type") String type, @Query("page") int page,
                                               @Query("pageSize") int pageSize);

    /**
     * Marks one message read.
     */
    @FormUrlEncoded
    @POST(ApiConstants.updateUserMessageStatus)
    Observable<CommonResult> updateUserMessageStatus(@Field("id") int id);

    /**
     * The weather of the current city.
     */
    @GET(ApiConstants.weather)
    Observable<WeatherInfo> getWeather();

    /**
     * One page (from 1) of the signed-in user's feedback, newest first.
     */
    @GET(ApiConstants.getFeedback)
    Observable<FeedbackInfo> getFeedback(@Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * New feedback without photos: content and type.
     */
    @FormUrlEncoded
    @POST(ApiConstants.addFeedback)
    Observable<CommonResult> addFeedback(@FieldMap Map<String, String> params);

    /**
     * New feedback with photos, as a multipart form; SignInterceptor signs only plain forms, so the
     * caller puts the token among the parts.
     */
    @Multipart
    @POST(ApiConstants.addFeedback)
    Observable<CommonResult> addFeedback(@PartMap Map<String, RequestBody> params,
                                         @Part List<MultipartBody.Part> images);

    /**
     * Sets the status of one feedback (2: its reply was read).
     */
    @FormUrlEncoded
    @POST(ApiConstants.updateFeedback)
    Observable<CommonResult> updateFeedback(@Field("id") int id, @Field("status") int status);
}
