package com.torratix.dtcommon.net.retrofit.cache;

import com.midanor.publictransport.bean.AppGlobalConfigInfo;
import com.midanor.publictransport.bean.CarbonCalendarInfo;
import com.midanor.publictransport.bean.CarbonDetailInfo;
import com.midanor.publictransport.bean.CarbonInformation;
import com.midanor.publictransport.bean.CarbonTaskCompleteInfo;
import com.midanor.publictransport.bean.CarbonTaskInfo;
import com.midanor.publictransport.bean.StartPageInfo;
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
}
