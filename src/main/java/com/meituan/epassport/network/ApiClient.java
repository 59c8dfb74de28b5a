/*
 * Lazily builds one shared Retrofit proxy for the account API, backed by an OkHttp client with
 * host-rewrite, signing and logging interceptors and 60-second timeouts. getApiService is the only
 * entry point. On its first call it builds the client, then the Retrofit that wraps it, then the
 * proxy. Later calls return the cached proxy.
 */
package com.meituan.epassport.network;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.network.interceptor.HostRewriteInterceptor;
import com.meituan.epassport.network.interceptor.SignatureInterceptor;
import com.meituan.epassport.network.restfulapi.EpassportApi;
import com.meituan.epassport.utils.LogUtils;
import com.meituan.metrics.traffic.reflection.OkHttpTrafficHook;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    /**
     * Written only by initClient and read by buildRetrofit, so initClient must run first; both run
     * inside the lock in getApiService.
     */
    private static OkHttpClient retrofitClient;

    /**
     * volatile so that a thread seeing a non-null value outside the lock also sees the fully built
     * proxy under double-checked locking.
     */
    private static volatile EpassportApi apiService;

    public static EpassportApi getApiService() {
        if (apiService == null) {
            synchronized (ApiClient.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // building a client and proxy.
                if (apiService == null) {
                    initClient();
                    apiService = buildRetrofit().create(EpassportApi.class);
                }
            }
        }
        return apiService;
    }

    private static void initClient() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // The level is BODY only in debug mode; otherwise the interceptor stays in the chain but
        // logs nothing.
        httpLoggingInterceptor.setLevel(LogUtils.DEBUG_MODE ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        OkHttpTrafficHook.install(builder);
        // Interceptors run in the order added, so the logger sees the request as left by the
        // host-rewrite and signing interceptors.
        retrofitClient = builder
                .addInterceptor(new HostRewriteInterceptor())
                .addInterceptor(new SignatureInterceptor(EPassportSDK.getInstance().getContext()))
                .addInterceptor(httpLoggingInterceptor)
                .retryOnConnectionFailure(true)
                .connectTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .build();
    }

    private static Retrofit buildRetrofit() {
        return new Retrofit.Builder()
                .baseUrl("https://account.example")
                .client(retrofitClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

}
