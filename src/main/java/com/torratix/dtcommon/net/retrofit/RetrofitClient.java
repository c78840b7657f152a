/*
 * Holds one process-wide Retrofit instance and the OkHttp client behind it, both built on the
 * first call to getInstance. Each request first passes SignInterceptor, which adds the shared
 * parameters and a signature. Next comes body logging, when AppManager reports debug. Then
 * NetworkCheckInterceptor runs, and it can answer without touching the network; only requests that
 * reach the network pass the Stetho network interceptor. Responses are decoded by
 * CustomGsonConverterFactory, which turns non-zero result codes into ApiException, and service
 * methods can return RxJava2 types.
 */
package com.torratix.dtcommon.net.retrofit;

import android.os.Handler;
import android.os.Looper;

import com.torratix.dtcommon.manager.AppManager;
import com.torratix.dtcommon.net.retrofit.converter.CustomGsonConverterFactory;
import com.torratix.dtcommon.net.retrofit.interceptor.NetworkCheckInterceptor;
import com.torratix.dtcommon.net.retrofit.interceptor.SignInterceptor;
import com.torratix.dtcommon.net.retrofit.ssl.HostnameVerifierImpl;
import com.torratix.dtcommon.net.retrofit.ssl.SslSocketFactory;
import com.torratix.dtcommon.net.retrofit.ssl.TrustManagerImpl;
import com.facebook.stetho.okhttp3.StethoInterceptor;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.TlsVersion;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitClient {

    private Retrofit retrofit = null;
    //okhttp
    private OkHttpClient okHttpClient;
    //主线程handler
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Holder idiom: the JVM initializes this class, and so builds the client, only on the first
     * getInstance call, and class initialization makes that thread-safe.
     */
    private static class SingletonHolder {
        private static final RetrofitClient instance = new RetrofitClient();
    }

    /**
     * 获取RetrofitClient的实例
     */
    public static RetrofitClient getInstance() {
        return SingletonHolder.instance;
    }

    private RetrofitClient() {
        buildRetrofit();
    }

    private void buildRetrofit() {
        // The base URL is read once here, so later changes in AppManager do not reach this
        // Retrofit instance. The converter factory never returns null, so it handles every body
        // type.
        retrofit = new Retrofit.Builder()
                .baseUrl(AppManager.getInstance().getBaseUrl())
                .client(getOkHttpClient())
                //指定外部回调方法线程池
                .callbackExecutor(new CallbackExecutor(0, 200,
                        20L, TimeUnit.SECONDS,
                        new LinkedBlockingQueue<Runnable>(64),
                        new ThreadPoolExecutor.DiscardOldestPolicy()))
                .addConverterFactory(CustomGsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * okhttp初始化
     */
    public synchronized OkHttpClient getOkHttpClient() {
        // The method is synchronized and caches its result, so concurrent callers share one
        // client. The first call, made from the constructor, builds the client and also changes
        // process-wide HttpsURLConnection defaults.
        if (okHttpClient != null) {
            return okHttpClient;
        }

        TrustManagerImpl trustManager = new TrustManagerImpl();
        HostnameVerifierImpl hostnameVerifier = new HostnameVerifierImpl();
        SslSocketFactory sslSocketFactory = new SslSocketFactory(trustManager);
        // Interceptors run in the order added, and SignInterceptor comes first so that logging and
        // the network check see the signed request. Only HTTP/1.1 is offered. OkHttp gives an
        // explicit proxy precedence over the proxy selector, so connections go direct.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new SignInterceptor())
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .addNetworkInterceptor(new StethoInterceptor())
                .sslSocketFactory(sslSocketFactory, trustManager)
                .connectionSpecs(buildConnectionSpecs())
                .hostnameVerifier(hostnameVerifier)
                .followSslRedirects(true)
                .proxy(Proxy.NO_PROXY)
                .proxySelector(new java.net.ProxySelector() {
                    @Override
                    public void connectFailed(URI arg1, SocketAddress arg2, IOException arg3) {
                    }

                    @Override
                    public List<Proxy> select(URI arg0) {
                        return null;
                    }
                });

        // Applies the same socket factory and hostname verifier to any plain HttpsURLConnection
        // use in the process, not just to this client.
        HttpsURLConnection.setDefaultSSLSocketFactory(sslSocketFactory);
        HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
        if (AppManager.getInstance().isDebug()) {
            builder.addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY));
        }

        // It is added last among the application interceptors, so when the device is offline the
        // request is already signed and logged before the synthetic reply is returned.
        builder.addInterceptor(new NetworkCheckInterceptor());

        okHttpClient = builder.build();
        //控制最大并发
        okHttpClient.dispatcher().setMaxRequestsPerHost(10);
        return okHttpClient;
    }

    public <T> T create(final Class<T> service) {
        return (T) retrofit.create(service);
    }

    /**
     * The handler is bound to the main looper, for callers that need to post results to the UI
     * thread.
     */
    public Handler getHandler() {
        return handler;
    }

    /**
     * The first spec limits the TLS versions and cipher suites offered for https. CLEARTEXT is
     * what lets plain http URLs connect, since OkHttp rejects a scheme with no matching spec.
     */
    private static List<ConnectionSpec> buildConnectionSpecs() {
        List<ConnectionSpec> specs = new ArrayList<>();
        specs.add(new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                .tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_0)
                .cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                        CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384, CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384,
                        CipherSuite.TLS_RSA_WITH_AES_128_CBC_SHA256, CipherSuite.TLS_RSA_WITH_AES_128_CBC_SHA,
                        CipherSuite.TLS_RSA_WITH_AES_256_CBC_SHA256, CipherSuite.TLS_RSA_WITH_AES_256_CBC_SHA,
                        CipherSuite.TLS_RSA_WITH_3DES_EDE_CBC_SHA)
                .build());
        specs.add(ConnectionSpec.CLEARTEXT);
        return specs;
    }
}
