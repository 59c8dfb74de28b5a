/*
 * Builds the Retrofit PayService used for payment calls, with a fixed chain of OkHttp
 * interceptors. The static base URL has to be set through setBaseUrl, which
 * SdkInitializer.applyConfig does, before createPayService runs. Each createPayService call builds
 * a new OkHttp client, while the Gson instance is shared by calls on the same PayServiceClient.
 */
package com.sankuai.paycenter.scancode.http;

import android.content.Context;

import com.google.gson.Gson;
import com.meituan.android.common.candy.Ok3CandyInterceptor;
import com.meituan.metrics.traffic.reflection.OkHttpTrafficHook;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.paycenter.scancode.intf.PayService;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class PayServiceClient {
    private static String baseUrl;
    private static PayServiceClient instance;

    private Gson gson = null;

    // known url types map to fixed hosts, any other type uses the given url
    public static void setBaseUrl(int baseUrlType, String url) {
        // Type 401 selects the https host. Any type without a case, such as 0, uses the url
        // argument as given, which may be null.
        switch (baseUrlType) {
            case 101:
                baseUrl = "http://payapi.beta.example";
                break;
            case 201:
                baseUrl = "http://payapi.test.example";
                break;
            case 401:
                baseUrl = "https://payapi.example";
                break;
            case 301:
                baseUrl = "http://payapi.st.example";
                break;
            default:
                baseUrl = url;
        }
    }


    /**
     * The Gson instance is created on first use and reused by later createPayService calls.
     */
    private Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * The lock is taken on every call, not only while the instance is first created.
     */
    public static PayServiceClient getInstance() {
        synchronized (PayServiceClient.class) {
            if (instance == null) {
                instance = new PayServiceClient();
            }
            return instance;
        }
    }


    public PayService createPayService(Context context) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        OkHttpTrafficHook.install(builder);
        // Application interceptors run in the order they are added. The host is rewritten first,
        // then the headers are set, and logging sees the final request. RetryInterceptor re-sends
        // that finished request, and logging records only the last response. The network
        // interceptor runs once for each network attempt. retryOnConnectionFailure covers
        // connection failures only, while RetryInterceptor handles unsuccessful responses.
        OkHttpClient.Builder client = builder.addInterceptor(new HostRewriteInterceptor())
                .addInterceptor(new CommonParamInterceptor())
                .addInterceptor(new LoggingInterceptor())
                .addInterceptor(new RetryInterceptor(3))
                .addNetworkInterceptor(new Ok3CandyInterceptor(context))
                .connectTimeout(25L, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .readTimeout(25L, TimeUnit.SECONDS);
        OkHttp3CallFactory factory = OkHttp3CallFactory.create(client.build());

        Retrofit retrofit = new Retrofit.Builder()
                .callFactory(factory)
                .addConverterFactory(GsonConverterFactory.create(getGson()))
                .baseUrl(baseUrl)
                .build();
        // Retrofit returns a generated implementation of the interface, and that implementation
        // uses this client and this base URL.
        return retrofit.create(PayService.class);
    }
}
