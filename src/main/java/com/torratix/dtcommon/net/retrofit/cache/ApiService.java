package com.torratix.dtcommon.net.retrofit.cache;

import com.midanor.publictransport.bean.AppGlobalConfigInfo;
import com.midanor.publictransport.bean.BuslineInformationInfo;
import com.midanor.publictransport.bean.CitiesInfo;
import com.midanor.publictransport.bean.HomeNoticeInfo;
import com.midanor.publictransport.bean.InformationInfo;
import com.midanor.publictransport.bean.NearbyStopInfo;
import com.midanor.publictransport.bean.PayInfo;
import com.midanor.publictransport.bean.RedDotsInfo;
import com.midanor.publictransport.bean.StartPageInfo;
import com.midanor.publictransport.bean.UnReadMessageInfo;
import com.midanor.publictransport.bean.VersionInfo;
import com.midanor.publictransport.bean.WeatherInfo;
import com.torratix.dtcommon.ApiConstants;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.GET;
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
     * The weather of the request's city.
     */
    @GET(ApiConstants.weather)
    Observable<WeatherInfo> getWeather();

    /**
     * Whether the user (or this device) has unread messages.
     */
    @GET(ApiConstants.userUnreadMessage)
    Observable<UnReadMessageInfo> getUserUnreadMessage();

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
     * The fare payment page.
     */
    @GET(ApiConstants.payUrl)
    Observable<PayInfo> getPayUrl(@QueryMap Map<String, String> params);

    /**
     * The newer version than the given one; no item when there is none.
     */
    @GET(ApiConstants.checkNewVersion)
    Observable<VersionInfo> checkNewVersion(@Query("version") String version);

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
}
