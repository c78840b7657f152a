package com.amap.api.services.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stand-in for the AMap search SDK: its link to the search servers. AMap's servers can't be had,
 * so every search asks the app's own API server (the stand-in in stubs/server) on its place/*
 * paths. The server is found through the app's base-URL setting, the string resource
 * {@code api_base_url} of the context's package. The request runs on a background thread; the
 * reply comes back on the main thread with {@link AMapException#CODE_AMAP_SUCCESS}, or with an
 * error code and a null reply.
 */
public final class PlaceClient {

    /** Receives a search's reply on the main thread; reply is null unless code is 1000. */
    public interface Callback<R> {
        void onReply(R reply, int code);
    }

    private static final Gson GSON = new Gson();

    private PlaceClient() {
    }

    /**
     * GETs path (e.g. "place/search") with params (null values left out) and reads the server's
     * envelope {"result":0,"message":"",...}: result 0 gives the whole envelope as replyType.
     */
    public static <R> void ask(Context context, final String path, final Map<String, String> params,
                               final Class<R> replyType, final Callback<R> callback) {
        int id = context.getResources().getIdentifier("api_base_url", "string", context.getPackageName());
        final String baseUrl = System.getProperty("api.base.url", id == 0 ? null : context.getString(id));
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                R reply = null;
                int code;
                if (baseUrl == null) {
                    code = AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER;
                } else {
                    try {
                        JsonObject envelope = get(baseUrl + path, params);
                        int result = envelope.has("result") ? envelope.get("result").getAsInt() : -1;
                        if (result == 0) {
                            reply = GSON.fromJson(envelope, replyType);
                            code = AMapException.CODE_AMAP_SUCCESS;
                        } else if (result == 3) {
                            // The server's "a parameter is missing".
                            code = AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER;
                        } else {
                            code = AMapException.CODE_AMAP_CLIENT_UNKNOWN_ERROR;
                        }
                    } catch (IOException e) {
                        code = AMapException.CODE_AMAP_CLIENT_NETWORK_EXCEPTION;
                    } catch (JsonParseException | IllegalStateException | UnsupportedOperationException e) {
                        code = AMapException.CODE_AMAP_CLIENT_UNKNOWN_ERROR;
                    }
                }
                final R delivered = reply;
                final int deliveredCode = code;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onReply(delivered, deliveredCode);
                    }
                });
            }
        }, "amap-search").start();
    }

    private static JsonObject get(String url, Map<String, String> params) throws IOException {
        StringBuilder sb = new StringBuilder(url);
        char sep = '?';
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null) {
                sb.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
                sep = '&';
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(sb.toString()).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in == null) {
                throw new IOException("HTTP " + status);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            try {
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
            }
            JsonElement body = new JsonParser().parse(new String(out.toByteArray(), StandardCharsets.UTF_8));
            return body.getAsJsonObject();
        } finally {
            connection.disconnect();
        }
    }
}
