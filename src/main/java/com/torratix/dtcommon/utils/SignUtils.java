package com.torratix.dtcommon.utils;

import android.util.Base64;

import com.midanor.publictransport.R;
import com.midanor.publictransport.utils.AppUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request signature: the source "METHOD&%2F&" + the encoded, sorted "name=value" pairs, signed
 * with HMAC-SHA1 under the access secret (res/values/config.xml) followed by "&", in Base64.
 */
public final class SignUtils {

    private static final String ALGORITHM = "HmacSHA1";

    private SignUtils() {
    }

    public static String sign(String source) {
        try {
            String key = AppUtils.getString(R.string.api_access_secret) + "&";
            Mac mac = Mac.getInstance(ALGORITHM);
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), ALGORITHM));
            byte[] signature = mac.doFinal(source.getBytes("UTF-8"));
            return Base64.encodeToString(signature, Base64.NO_WRAP);
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The same source SignInterceptor builds for a query, made from a parameter map.
     */
    public static String buildSignSource(String method, Map<String, String> params) {
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        StringBuilder pairs = new StringBuilder();
        for (String key : keys) {
            pairs.append("&").append(encode(key)).append("=").append(encode(params.get(key)));
        }
        return method + "&" + encode("/") + "&" + encode(pairs.substring(1));
    }

    /**
     * Percent-encoding after RFC 3986: UTF-8, space as %20, '*' as %2A, '~' kept.
     */
    public static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
