/*
 * Module whose three provider methods form a chain. provideOkHttpClient builds the HTTP client
 * from a Context, provideRetrofit wraps that client, and provideApiService turns the Retrofit into
 * the EpassportApi proxy. Unlike ApiClient, it adds the logger only in debug mode, leaves the
 * write timeout and retry setting at OkHttp defaults, and gives Retrofit a lenient Gson.
 */
package com.meituan.epassport.network;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.meituan.epassport.network.interceptor.HostRewriteInterceptor;
import com.meituan.epassport.network.interceptor.SignatureInterceptor;
import com.meituan.epassport.network.restfulapi.EpassportApi;
import com.meituan.epassport.utils.LogUtils;
import com.meituan.metrics.traffic.reflection.OkHttpTrafficHook;

import dagger.Provides;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkModule {
    private static String baseUrl = "https://account.example";

    @Provides
    OkHttpClient provideOkHttpClient(Context context) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        OkHttpTrafficHook.install(builder);
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Host rewrite is added before signing, so the signer sees the rewritten request; the
        // logger, when present, runs last.
        builder.addInterceptor(new HostRewriteInterceptor());
        builder.addInterceptor(new SignatureInterceptor(context));
        if (LogUtils.DEBUG_MODE) {
            builder.addInterceptor(httpLoggingInterceptor);
        }
        // 60 000 ms is 60 seconds, the same as ApiClient's connect and read timeouts.
        builder.connectTimeout(60_000L, TimeUnit.MILLISECONDS).readTimeout(60_000L, TimeUnit.MILLISECONDS);
        return builder.build();
    }

    @Provides
    Retrofit provideRetrofit(OkHttpClient client) {
        // Lenient Gson accepts slightly malformed JSON that the strict default would reject.
        Gson gson = new GsonBuilder().setLenient().create();
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.client(client).baseUrl("https://account.example").addCallAdapterFactory(RxJavaCallAdapterFactory.create()).addConverterFactory(GsonConverterFactory.create(gson));
        return builder.build();
    }

    @Provides
    EpassportApi provideApiService(Retrofit retrofit) {
        return retrofit.create(EpassportApi.class);
    }
}
