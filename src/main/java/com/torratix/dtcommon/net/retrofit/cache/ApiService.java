package com.torratix.dtcommon.net.retrofit.cache;

import com.midanor.publictransport.bean.AppGlobalConfigInfo;
import com.midanor.publictransport.bean.PayInfo;
import com.midanor.publictransport.bean.StartPageInfo;
import com.midanor.publictransport.bean.UserInfo;
import com.torratix.dtcommon.ApiConstants;
import com.torratix.dtcommon.bean.CommonResult;
import com.torratix.payment.bean.PaymentBusGenCode;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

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

    @GET(ApiConstants.getUserInfo)
    Observable<UserInfo> getUserInfo();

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
}
