/*
 * Holds one Retrofit instance, built on the first getInstance call from the service passed at that
 * time. createDownloadCall turns a URL, a range string and extra headers into a call for the raw
 * response body. Responses use the shared Gson converter factory, and every request passes a
 * MockInterceptor that asks the service for its current request key as its UUID.
 */
package com.meituan.android.downloadmanager.retrofit;

import com.meituan.android.downloadmanager.MultiDownloadService;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.callfactory.urlconnection.UrlConnectionCallFactory;
import com.sankuai.meituan.retrofit2.mock.MockInterceptor;

import java.util.Map;

public class DownloadRetrofitClient {
    private static volatile DownloadRetrofitClient sInstance;//实例
    private Retrofit retrofit;

    private DownloadRetrofitClient(final MultiDownloadService service) {
        UrlConnectionCallFactory callFactory = UrlConnectionCallFactory.create(60000, 20000);
        retrofit = new Retrofit.Builder()
                .baseUrl("http://service.example/")
                .callFactory(callFactory)
                .addConverterFactory(GsonConverterHolder.getConverterFactory())
                .addInterceptor(new MockInterceptor(service.getApplicationContext(), new MockInterceptor.UUIDListener() {
                    @Override
                    public String getUUID() {
                        return service.getRequestKey();
                    }
                }))
                .build();
    }

    /**
     * Double-checked locking on a volatile field: only the first caller's service is used, and
     * later arguments are ignored.
     */
    public static DownloadRetrofitClient getInstance(MultiDownloadService service) {
        if (sInstance == null) {
            synchronized (DownloadRetrofitClient.class) {
                if (sInstance == null) {
                    sInstance = new DownloadRetrofitClient(service);
                }
            }
        }
        return sInstance;
    }

    public Call<ResponseBody> createDownloadCall(String downloadUrl, String range, Map<String, String> headerMap) {
        // A new interface proxy is created on each call from the shared Retrofit instance.
        DownloadInterface downloadInterface = retrofit.create(DownloadInterface.class);
        // A request without headers of its own sends an empty map (the header map must not be null).
        return downloadInterface.getDownloadBody(downloadUrl, range, headerMap == null ? new java.util.HashMap<String, String>() : headerMap);
    }
}
