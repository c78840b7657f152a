/*
 * When AppUtils reports no network, this interceptor short-circuits the chain and returns a
 * synthetic HTTP 200 reply instead of proceeding. Its JSON body is a CommonResult built with -4.
 * Because the status is 200, Retrofit passes that body to CustomGsonResponseBodyConverter, which
 * throws ApiException for any result other than 0.
 */
package com.torratix.dtcommon.net.retrofit.interceptor;

import android.support.annotation.NonNull;

import com.torratix.dtcommon.bean.CommonResult;
import com.midanor.publictransport.utils.AppUtils;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class NetworkCheckInterceptor implements Interceptor {
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        if (!AppUtils.isNetworkAvailable()) {
            CommonResult base = new CommonResult(-4, "");
            Gson gson = new Gson();
            return new Response.Builder()
                    .body(ResponseBody.create(MediaType.parse("application/json"), gson.toJson(base)))
                    .addHeader("content-type", "application/json")
                    .code(200)
                    .message("NetWork disable")
                    .request(request)
                    .protocol(Protocol.HTTP_1_1)
                    .build();
        } else {
            return chain.proceed(request);
        }
    }
}
