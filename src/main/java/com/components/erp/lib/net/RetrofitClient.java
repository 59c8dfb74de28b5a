/*
 * Builds Retrofit instances with Gson conversion on top of one shared OkHttpClient. getRetrofit
 * resolves the base URL from ApiHost on each call, so every new Retrofit follows the current
 * environment, while the client and its interceptors are created once and reused.
 */
package com.components.erp.lib.net;

import com.components.erp.platform.util.AppUtils;
import com.google.gson.GsonBuilder;
import com.meituan.android.common.candy.Ok3CandyInterceptor;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitClient {
    private static OkHttpClient instance;

    public static Retrofit getRetrofit() {
        return createRetrofit(ApiHost.getBaseUrl());
    }

    public static Retrofit createRetrofit(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                .build();
    }

    /**
     * Synchronized so that concurrent first callers cannot build two clients.
     */
    private synchronized static OkHttpClient getOkHttpClient() {
        if (instance == null) {
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {

                }
            });
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            // 网络监控
            com.meituan.metrics.traffic.reflection.OkHttpTrafficHook.install(builder);

            // OkHttp runs these in the order they are added, so the logger sees the request before
            // HeaderInterceptor adds its parameters and headers, and Ok3CandyInterceptor runs
            // last.
            instance = builder.addInterceptor(httpLoggingInterceptor).addInterceptor(new HeaderInterceptor()).addInterceptor(new Ok3CandyInterceptor(AppUtils.getApplication())).build();
        }
        return instance;
    }
}
