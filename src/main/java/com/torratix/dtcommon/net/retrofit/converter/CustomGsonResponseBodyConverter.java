/*
 * Decodes a response body in two passes over the same text. The first pass reads it into
 * CommonResult to check the result code; only when that code is 0 does the second pass read it
 * into the requested type. A non-zero code raises ApiException with the code and message, which is
 * how the offline reply from NetworkCheckInterceptor reaches callers.
 */
package com.torratix.dtcommon.net.retrofit.converter;

import com.torratix.dtcommon.bean.CommonResult;
import com.midanor.publictransport.mvp.utils.ApiException;
import com.torratix.dtcommon.utils.CrashReporter;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import retrofit2.Converter;

final class CustomGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    CustomGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // The whole body is read into memory once so that it can be parsed twice.
        String json = value.string();
        CommonResult base;
        try {
            base = gson.fromJson(json, CommonResult.class);
        } catch (Exception e) {
            // Malformed JSON surfaces as an IllegalArgumentException whose message holds the raw
            // body and the stack trace.
            throw new IllegalArgumentException("CustomGsonResponseBodyConverter convert data:" + json + ",error:" + CrashReporter.getStackTraceString(e));
        }
        if (base.getResult() != 0) {
            throw new ApiException(base.getResult(), base.getMessage());
        }
        MediaType mediaType = value.contentType();
        Charset charset = mediaType != null ? mediaType.charset(Util.UTF_8) : Util.UTF_8;
        // Re-reads the cached text, because string() has already consumed the body stream.
        InputStream inputStream = new ByteArrayInputStream(json.getBytes());
        Reader reader = new InputStreamReader(inputStream, charset);
        JsonReader jsonReader = gson.newJsonReader(reader);
        try {
            return adapter.read(jsonReader);
        } finally {
            value.close();
        }
    }
}
