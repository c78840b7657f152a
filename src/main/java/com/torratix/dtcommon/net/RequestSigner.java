/*
 * Fills a caller's parameter map with the shared request fields (device uuid, access id,
 * millisecond timestamp, city, saved user token, app source and platform), then signs it, changing
 * the map in place. Keys the caller has already set keep their values, so a caller can override
 * any default. The signature is computed over the completed map, which is why the defaults are
 * added before it.
 */
package com.torratix.dtcommon.net;

import com.midanor.publictransport.app.MyApplication;
import com.torratix.dtcommon.manager.AppManager;
import com.torratix.dtcommon.manager.CityManager;
import com.torratix.dtcommon.utils.DeviceUtils;
import com.torratix.dtcommon.utils.SignUtils;
import com.midanor.publictransport.utils.SpUtils;

import java.util.Map;

public class RequestSigner {
    private static final String METHOD_POST = "POST";

    /**
     *
     * 判断请求参数是否包含公共参数 签名
     */
    public static void sign(Map<String, String> params) {
        if (!params.containsKey("uuid")) {
            params.put("uuid", DeviceUtils.getUuid());
        }

        if (!params.containsKey("access_id")) {
            params.put("access_id", AppManager.getInstance().getAccessId());
        }

        if (!params.containsKey("timestamp")) {
            params.put("timestamp", System.currentTimeMillis() + "");
        }

        if (!params.containsKey("city")) {
            params.put("city", CityManager.getInstance().getCity());
        }

        if (!params.containsKey("token")) {
            params.put("token", SpUtils.getString("user_token", ""));
        }

        if (!params.containsKey("appSource")) {
            params.put("appSource", MyApplication.getAppSource());
        }
        if (!params.containsKey("platform")) {
            params.put("platform", "Android");
        }
        // This is computed even when the map already holds a signature; in that case the existing
        // value is kept and this one is discarded. It uses the same POST sign source as the form
        // signing in SignInterceptor.
        String signature = SignUtils.sign(SignUtils.buildSignSource(METHOD_POST, params));
        if (!params.containsKey("signature")) {
            params.put("signature", signature);
        }

    }

}
