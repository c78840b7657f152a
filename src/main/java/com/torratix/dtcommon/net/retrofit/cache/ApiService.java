package com.torratix.dtcommon.net.retrofit.cache;

import com.midanor.publictransport.bean.AppGlobalConfigInfo;
import com.midanor.publictransport.bean.CitiesInfo;
import com.midanor.publictransport.bean.StartPageInfo;
import com.torratix.dtcommon.ApiConstants;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.GET;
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
     * The supported cities and the city at the given position: params "lat" and "lng".
     */
    @GET(ApiConstants.citiesUrl)
    Observable<CitiesInfo> getCities(@QueryMap Map<String, String> params);
}
