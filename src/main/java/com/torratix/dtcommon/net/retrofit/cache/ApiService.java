package com.torratix.dtcommon.net.retrofit.cache;

import com.midanor.publictransport.bean.AppGlobalConfigInfo;
import com.midanor.publictransport.bean.StartPageInfo;
import com.torratix.dtcommon.ApiConstants;

import io.reactivex.Observable;
import retrofit2.http.GET;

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
}
