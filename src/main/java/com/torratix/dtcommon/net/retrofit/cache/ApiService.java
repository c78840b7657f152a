package com.torratix.dtcommon.net.retrofit.cache;

import com.midanor.publictransport.bean.AddFavouritInfo;
import com.midanor.publictransport.bean.AlertInfo;
import com.midanor.publictransport.bean.AppGlobalConfigInfo;
import com.midanor.publictransport.bean.BusStationInfo;
import com.midanor.publictransport.bean.BuslineDetailInfo;
import com.midanor.publictransport.bean.BuslineNoticeInfo;
import com.midanor.publictransport.bean.FavouritInfo;
import com.midanor.publictransport.bean.NextBusByRouteStopIdInfo;
import com.midanor.publictransport.bean.PayInfo;
import com.midanor.publictransport.bean.RouteActivityInfo;
import com.midanor.publictransport.bean.SearchBuslineInfo;
import com.midanor.publictransport.bean.SearchStopInfo;
import com.midanor.publictransport.bean.StartPageInfo;
import com.midanor.publictransport.bean.TimetableInfo;
import com.torratix.dtcommon.ApiConstants;
import com.torratix.dtcommon.bean.CommonResult;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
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
}
