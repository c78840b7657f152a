package com.torratix.dtcommon.net.retrofit.interceptor;

import com.torratix.dtcommon.app.BaseApplication;
import com.torratix.dtcommon.manager.AppManager;
import com.torratix.dtcommon.manager.CityManager;
import com.torratix.dtcommon.utils.DeviceUtils;
import com.torratix.dtcommon.utils.SignUtils;
import com.torratix.dtcommon.utils.SpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class SignInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request original = chain.request();

        if ("GET".equals(original.method()) || "DELETE".equals(original.method())) {
            original = signQuery(original);
        } else if ("POST".equals(original.method())) {
            original = signBody(original);
        }

        return chain.proceed(original);
    }

    /**
     * 添加公共参数get
     */
    private Request signQuery(Request original) {
        HttpUrl originalHttpUrl = original.url();
        // 添加公参
        HttpUrl url = originalHttpUrl.newBuilder()
                .b("uuid", DeviceUtils.getUuid())
                .b("access_id", AppManager.getInstance().getAccessId())
                .b("timestamp", String.valueOf(System.currentTimeMillis()))
                .b("city", CityManager.getInstance().getCity())
                .b("token", SpUtils.getString("user_token", ""))
                .b("appSource", BaseApplication.getAppSource())
                .b("platform", "Android")
                .build();

        Set<String> set = url.queryParameterNames();
        List<String> keys = new ArrayList<>();
        keys.addAll(set);
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();

        sb.append(original.method()).append("&")
                .append(SignUtils.encode("/")).append("&");

        StringBuilder sb2 = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            sb2.append("&")
                    .append(SignUtils.encode(keys.get(i)))
                    .append("=")
                    .append(url.queryParameterValues(keys.get(i)) == null || url.queryParameterValues(keys.get(i)).size() <= 0 ? "" : SignUtils.encode(url.queryParameterValues(keys.get(i)).get(0)));
        }
        sb.append(SignUtils.encode(sb2.toString().substring(1)));
        String signature = SignUtils.sign(sb.toString());

        url = url.newBuilder().a("signature", signature).build();

        // 最后的请求 原请求 + url（原url + 公参）
        return original.newBuilder().url(url).build();
    }

    /**
     * 添加公共参数post
     */
    private Request signBody(Request original) {
        //只针对form提交方式签名
        if (original.body() instanceof FormBody) {
            FormBody.Builder formBody = new FormBody.Builder();
            FormBody formSrc = (FormBody) original.body();
            for (int i = 0; i < formSrc.size(); i++) {
                formBody.a(formSrc.b(i), formSrc.d(i));
            }
            // 添加公参
            formBody.a("uuid", DeviceUtils.getUuid())
                    .a("access_id", AppManager.getInstance().getAccessId())
                    .a("timestamp", String.valueOf(System.currentTimeMillis()))
                    .a("city", CityManager.getInstance().getCity())
                    .a("token", SpUtils.getString("user_token", ""))
                    .a("appSource", BaseApplication.getAppSource())
                    .a("platform", "Android");
            FormBody newBody = formBody.build();

            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < newBody.size(); i++) {
                params.put(newBody.b(i), newBody.d(i));
            }
            newBody = formBody.a("signature", SignUtils.sign(SignUtils.buildSignSource("POST", params))).build();

            original = original.newBuilder().a(newBody).build();
        }
        return original;
    }

}
