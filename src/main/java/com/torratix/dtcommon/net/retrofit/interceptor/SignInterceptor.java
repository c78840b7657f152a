/*
 * Adds the shared request parameters and a signature to every outgoing GET, DELETE and POST
 * request; other methods pass through untouched. For query-string requests the parameters are
 * appended to the URL and the signature is built here from the sorted query. Form POSTs are
 * rebuilt with the parameters and signed through SignUtils.buildSignSource, as RequestSigner does.
 * POST bodies that are not forms, such as JSON from the request converter, are sent unsigned.
 */
package com.torratix.dtcommon.net.retrofit.interceptor;

import com.midanor.publictransport.app.MyApplication;
import com.torratix.dtcommon.manager.AppManager;
import com.torratix.dtcommon.manager.CityManager;
import com.torratix.dtcommon.utils.DeviceUtils;
import com.torratix.dtcommon.utils.SignUtils;
import com.midanor.publictransport.utils.SpUtils;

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
        // The common parameters are appended even if the URL already has them, so a name can
        // repeat, and only the first value of each name goes into the signature. The encoded
        // variants insert values as given, without percent-encoding.
        HttpUrl originalHttpUrl = original.url();
        // 添加公参
        HttpUrl url = originalHttpUrl.newBuilder()
                .addEncodedQueryParameter("uuid", DeviceUtils.getUuid())
                .addEncodedQueryParameter("access_id", AppManager.getInstance().getAccessId())
                .addEncodedQueryParameter("timestamp", String.valueOf(System.currentTimeMillis()))
                .addEncodedQueryParameter("city", CityManager.getInstance().getCity())
                .addEncodedQueryParameter("token", SpUtils.getString("user_token", ""))
                .addEncodedQueryParameter("appSource", MyApplication.getAppSource())
                .addEncodedQueryParameter("platform", "Android")
                .build();

        Set<String> set = url.queryParameterNames();
        List<String> keys = new ArrayList<>();
        keys.addAll(set);
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();

        // The sign source is METHOD&encode("/")&encode(sorted query), and it always uses "/"
        // rather than the real path. For keys b=2 and a=1 the inner string becomes "a=1&b=2",
        // which is then encoded as a whole.
        sb.append(original.method()).append("&")
                .append(SignUtils.encode("/")).append("&");

        StringBuilder sb2 = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            sb2.append("&")
                    .append(SignUtils.encode(keys.get(i)))
                    .append("=")
                    .append(url.queryParameterValues(keys.get(i)) == null || url.queryParameterValues(keys.get(i)).size() <= 0 ? "" : SignUtils.encode(url.queryParameterValues(keys.get(i)).get(0)));
        }
        // substring(1) drops the leading "&". The key list is never empty here because seven
        // parameters were just added.
        sb.append(SignUtils.encode(sb2.toString().substring(1)));
        String signature = SignUtils.sign(sb.toString());

        // The signature is added after signing, so it is not part of the signed text. Unlike the
        // common parameters, this value is percent-encoded by OkHttp.
        url = url.newBuilder().addQueryParameter("signature", signature).build();

        // 最后的请求 原请求 + url（原url + 公参）
        return original.newBuilder().url(url).build();
    }

    /**
     * 添加公共参数post
     */
    private Request signBody(Request original) {
        //只针对form提交方式签名
        if (original.body() instanceof FormBody) {
            // Copies the existing fields into a fresh builder, since a FormBody cannot be changed.
            FormBody.Builder formBody = new FormBody.Builder();
            FormBody formSrc = (FormBody) original.body();
            for (int i = 0; i < formSrc.size(); i++) {
                formBody.add(formSrc.name(i), formSrc.value(i));
            }
            // 添加公参
            formBody.add("uuid", DeviceUtils.getUuid())
                    .add("access_id", AppManager.getInstance().getAccessId())
                    .add("timestamp", String.valueOf(System.currentTimeMillis()))
                    .add("city", CityManager.getInstance().getCity())
                    .add("token", SpUtils.getString("user_token", ""))
                    .add("appSource", MyApplication.getAppSource())
                    .add("platform", "Android");
            FormBody newBody = formBody.build();

            // Collapses the form into a map; if a name repeats, the last value is the one that is
            // signed.
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < newBody.size(); i++) {
                params.put(newBody.name(i), newBody.value(i));
            }
            // This reuses the same builder, so the second body holds the original fields, the
            // common parameters and the signature.
            newBody = formBody.add("signature", SignUtils.sign(SignUtils.buildSignSource("POST", params))).build();

            original = original.newBuilder().post(newBody).build();
        }
        return original;
    }

}
