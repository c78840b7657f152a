package com.torratix.dtcommon.net.retrofit.cache;

import com.midanor.publictransport.bean.AppGlobalConfigInfo;
import com.midanor.publictransport.bean.StartPageInfo;
import com.midanor.publictransport.bean.CommonPositionInfo;
import com.torratix.dtcommon.ApiConstants;

import com.midanor.publictransport.bean.CommonPositionInfo;
import com.midanor.publictransport.bean.SettingInfo;
import com.midanor.publictransport.bean.SignTipInfo;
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
import com.midanor.publictransport.bean.FeedbackInfo;
import com.midanor.publictransport.bean.InformationInfo;
import com.midanor.publictransport.bean.UnreadMessageInfo;
import com.midanor.publictransport.bean.WeatherInfo;
import java.util.List;
import retrofit2.http.PartMap;
import com.midanor.publictransport.bean.CarbonCalendarInfo;
import com.midanor.publictransport.bean.CarbonDetailInfo;
import com.midanor.publictransport.bean.CarbonInformation;
import com.midanor.publictransport.bean.CarbonTaskCompleteInfo;
import com.midanor.publictransport.bean.CarbonTaskInfo;
import com.midanor.publictransport.bean.PayInfo;
import com.torratix.payment.bean.PaymentBusGenCode;
import retrofit2.http.QueryMap;
import com.midanor.publictransport.bean.AddFavouritInfo;
import com.midanor.publictransport.bean.AlertInfo;
import com.midanor.publictransport.bean.BusStationInfo;
import com.midanor.publictransport.bean.BuslineDetailInfo;
import com.midanor.publictransport.bean.BuslineNoticeInfo;
import com.midanor.publictransport.bean.FavouritInfo;
import com.midanor.publictransport.bean.NextBusByRouteStopIdInfo;
import com.midanor.publictransport.bean.RouteActivityInfo;
import com.midanor.publictransport.bean.SearchBuslineInfo;
import com.midanor.publictransport.bean.SearchStopInfo;
import com.midanor.publictransport.bean.TimetableInfo;
import com.midanor.publictransport.bean.BuslineInformationInfo;
import com.midanor.publictransport.bean.CitiesInfo;
import com.midanor.publictransport.bean.HomeNoticeInfo;
import com.midanor.publictransport.bean.NearbyStopInfo;
import com.midanor.publictransport.bean.RedDotsInfo;
import com.midanor.publictransport.bean.VersionInfo;
import com.midanor.publictransport.bean.SettingInfo;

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

    /**
     * The signed days of a month (month 1 to 12); needs login.
     */
    @GET(ApiConstants.carbonCoinSignCalendar)
    Observable<CarbonCalendarInfo> getSignCalendar(@Query("year") int year, @Query("month") int month);

    /**
     * One page (from 1) of the carbon coin records; needs login.
     */
    @GET(ApiConstants.carbonCoinBill)
    Observable<CarbonDetailInfo> getCarbonCoinBill(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * The carbon tasks and whether each is done; needs login.
     */
    @GET(ApiConstants.carbonCoinTasks)
    Observable<CarbonTaskInfo> getCarbonTasks();

    /**
     * The oldest finished task whose reward is not shown yet (item null when none); needs login.
     */
    @GET(ApiConstants.carbonCoinTaskCompleteInfo)
    Observable<CarbonTaskCompleteInfo> getTaskCompleteInfo();

    /**
     * Marks a finished task's reward as shown.
     */
    @FormUrlEncoded
    @POST(ApiConstants.readCompleteTaskInfo)
    Observable<CommonResult> readCompleteTaskInfo(@Field("id") int id);

    /**
     * Reports that the user shared the app (the share task).
     */
    @GET(ApiConstants.carbonCoinUserShare)
    Observable<CommonResult> carbonCoinUserShare();

    /**
     * The user's carbon coins, rule page and today's sign and share state; needs login.
     */
    @GET(ApiConstants.carbonCoinHomeInfo)
    Observable<CarbonInformation> getCarbonCoinHomeInfo();

    /**
     * The carbon summary shown to a signed-out user.
     */
    @GET(ApiConstants.notLoginInformation)
    Observable<CarbonInformation> getNotLoginInformation();

    /**
     * An error report without photos.
     */
    @FormUrlEncoded
    @POST(ApiConstants.addCorrection)
    Observable<CommonResult> addCorrection(@FieldMap Map<String, String> params);

    /**
     * An error report with its photos.
     */
    @Multipart
    @POST(ApiConstants.addCorrection)
    Observable<CommonResult> addCorrection(@PartMap Map<String, RequestBody> params, @Part List<MultipartBody.Part> photos);

    /**
     * An order-bus request (a wished-for custom route).
     */
    @FormUrlEncoded
    @POST(ApiConstants.customBusAdd)
    Observable<CommonResult> addCustomBus(@FieldMap Map<String, String> params);

    /**
     * The signed order string of an H5 page's order, which Alipay pays.
     */
    @GET(ApiConstants.alipayOrderInfo)
    Observable<PayInfo> getAlipayOrderInfo(@QueryMap Map<String, String> params);

    /**
     * The ride code: the user's state (ride code opened, bus card claimed) and the card's code.
     */
    @GET(ApiConstants.busCodeGenCode)
    Observable<PaymentBusGenCode> genBusCode();

    @FormUrlEncoded
    @POST(ApiConstants.busCodeAuthorize)
    Observable<CommonResult> authorizeBusCode(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(ApiConstants.busCodeClaimCard)
    Observable<CommonResult> claimBusCard(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(ApiConstants.busCodeUnauthorize)
    Observable<CommonResult> unauthorizeBusCode(@FieldMap Map<String, String> params);

    /**
     * Bus lines whose name contains routeName, each with both directions.
     */
    @GET(ApiConstants.findRouteByName)
    Observable<SearchBuslineInfo> findRouteByName(@QueryMap Map<String, String> params);

    /**
     * Stations whose name contains stopName, each with its platforms.
     */
    @GET(ApiConstants.findStopByName)
    Observable<SearchStopInfo> findStopByName(@QueryMap Map<String, String> params);

    /**
     * The directions named in routeId ("id" or "id,oppositeId"; or amapRouteId) with their stops,
     * the buses on them and the next buses at the stop nearest userLat/userLng.
     */
    @GET(ApiConstants.busPositionByRouteId)
    Observable<BuslineDetailInfo> getBusPositionByRouteId(@QueryMap Map<String, String> params);

    /**
     * The next buses of routeId at stopId, and the buses by stop along the route.
     */
    @GET(ApiConstants.nextBusByRouteStopId)
    Observable<NextBusByRouteStopIdInfo> getNextBusByRouteStopId(@QueryMap Map<String, String> params);

    /**
     * The stations of the platforms in stopId (a comma list) or amapStopId, with their lines.
     */
    @GET(ApiConstants.nextBusByStopId)
    Observable<BusStationInfo> getNextBusByStopId(@QueryMap Map<String, String> params);

    /**
     * The station named stopName with its lines.
     */
    @GET(ApiConstants.nextBusByStopName)
    Observable<BusStationInfo> getNextBusByStopName(@QueryMap Map<String, String> params);

    @GET(ApiConstants.timetableByRouteId)
    Observable<TimetableInfo> getTimetableByRouteId(@Query("routeId") String routeId);

    @GET(ApiConstants.routeActivity)
    Observable<RouteActivityInfo> getRouteActivity(@Query("routeId") String routeId);

    @GET(ApiConstants.announcementByRoute)
    Observable<BuslineNoticeInfo> getAnnouncementByRoute(@Query("routeId") String routeId);

    @GET(ApiConstants.payUrl)
    Observable<PayInfo> getPayUrl(@QueryMap Map<String, String> params);

    @GET(ApiConstants.favoriteGet)
    Observable<FavouritInfo> getFavorite(@QueryMap Map<String, String> params);

    /**
     * type 1 a line, 2 a station; content is its name.
     */
    @FormUrlEncoded
    @POST(ApiConstants.favoriteAdd)
    Observable<AddFavouritInfo> addFavorite(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(ApiConstants.favoriteDelete)
    Observable<CommonResult> deleteFavorite(@FieldMap Map<String, String> params);

    /**
     * An arrival reminder for routeId at stopId, preCount stops ahead.
     */
    @FormUrlEncoded
    @POST(ApiConstants.alertAdd)
    Observable<AlertInfo> addAlert(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(ApiConstants.alertDelete)
    Observable<CommonResult> deleteAlert(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(ApiConstants.addHistory)
    Observable<CommonResult> addHistory(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(ApiConstants.logUploadUserOpLog)
    Observable<CommonResult> uploadUserOpLog(@FieldMap Map<String, String> params);

    /**
     * The stations near userLat/userLng, nearest first, with their routes and next buses.
     */
    @GET(ApiConstants.findNearbyStopNew)
    Observable<NearbyStopInfo> findNearbyStop(@QueryMap Map<String, String> params);

    /**
     * The newest notice of the city.
     */
    @GET(ApiConstants.noticeByCity)
    Observable<HomeNoticeInfo> getNoticeByCity(@Query("cityCode") String cityCode);

    /**
     * The cities served, and the one the position is in.
     */
    @GET(ApiConstants.citiesUrl)
    Observable<CitiesInfo> getCities(@Query("userLat") String userLat, @Query("userLng") String userLng);

    /**
     * One notice in full.
     */
    @GET(ApiConstants.announcementById)
    Observable<BuslineInformationInfo> getAnnouncementById(@Query("id") int id);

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
    /**
     * The activities shown over the main page.
     */
    @GET(ApiConstants.homeActivities)
    Observable<InformationInfo> getHomeActivities();

    /**
     * Which red points to show.
     */
    @GET(ApiConstants.redDots)
    Observable<RedDotsInfo> getRedDots();

    /**
     * The user's common places (home, work, others).
     */
    @GET(ApiConstants.commlocGet)
    Observable<CommonPositionInfo> getCommonPositions();

    /**
     * Adds a common place: type (1 home, 2 work, 3 other), name, lat, lng.
     */
    @FormUrlEncoded
    @POST(ApiConstants.commlocAdd)
    Observable<CommonResult> addCommonPosition(@FieldMap Map<String, String> params);

    /**
     * Deletes a common place by its id.
     */
    @FormUrlEncoded
    @POST(ApiConstants.commlocDelete)
    Observable<CommonResult> deleteCommonPosition(@FieldMap Map<String, String> params);

    /**
     * The next buses of one line (amapRouteId) at the stop of that name.
     */
    @GET(ApiConstants.nextBusByStopName)
    Observable<NextBusByRouteStopIdInfo> getNextBusOfRouteByStopName(@QueryMap Map<String, String> params);

    /**
     * Today's sign-in; needs login.
     */
    @GET(ApiConstants.carbonCoinSign)
    Observable<SignTipInfo> carbonCoinSign();
}
