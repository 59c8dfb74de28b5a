/*
 * Keeps one Retrofit instance per base URL, created on the first request and reused afterwards.
 * Each instance is built with a shared call factory, an RxJava call adapter tied to the io
 * scheduler, and the response converter. Its interceptor chain is chosen by comparing the host
 * with the configured waimai, pay and settle hosts.
 */
package com.sankuai.erp.mcashier.commonmodule.service.net;

import android.text.TextUtils;

import com.sankuai.erp.mcashier.commonmodule.business.interceptors.network.CommonInterceptor;
import com.sankuai.erp.mcashier.commonmodule.business.interceptors.network.DefaultHostInterceptor;
import com.sankuai.erp.mcashier.commonmodule.business.interceptors.network.GlobalInterceptor;
import com.sankuai.erp.mcashier.commonmodule.business.interceptors.network.PayInterceptor;
import com.sankuai.erp.mcashier.commonmodule.business.interceptors.network.SettleInterceptor;
import com.sankuai.erp.mcashier.commonmodule.business.interceptors.network.WaimaiInterceptor;
import com.sankuai.erp.mcashier.commonmodule.service.net.converter.ResponseConverterFactory;
import com.sankuai.erp.mcashier.commonmodule.service.net.singleton.CallFactorySingleton;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class RetrofitManager {

    /**
     * Keyed by the exact host string and guarded by synchronizing on the map itself. This class
     * never removes entries.
     */
    private static HashMap<String, Retrofit> retrofitCache = new HashMap<>();

    public static Retrofit getDefault() {
        return get(ApiHostConfig.getApiHost());
    }

    public static Retrofit get(String host, Interceptor... cacheInterceptors) {
        // Null or empty hosts are rejected before the cache is touched.
        if (TextUtils.isEmpty(host)) {
            throw new IllegalArgumentException("host name must not be null");
        }
        synchronized (retrofitCache) {
            Retrofit retrofit = retrofitCache.get(host);
            // cacheInterceptors take effect only when this host is first built. A later call for
            // the same host with different interceptors gets the cached instance unchanged.
            if (retrofit == null) {
                retrofit = createRetrofit(host, cacheInterceptors);
                retrofitCache.put(host, retrofit);
            }
            return retrofit;
        }
    }

    private static Retrofit createRetrofit(String host, Interceptor[] cacheInterceptors) {
        return new Retrofit.Builder()
                .baseUrl(host)
                .addInterceptors(buildInterceptors(host, cacheInterceptors))
                .callFactory(CallFactorySingleton.getDefaultFactory())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(rx.schedulers.Schedulers.io()))
                .addConverterFactory(ResponseConverterFactory.create())
                .build();
    }

    private static List<Interceptor> buildInterceptors(String host, Interceptor[] cacheInterceptors) {
        // The order is fixed: common, then global, then exactly one host-specific interceptor,
        // then the caller's extras last, in the order given.
        List<Interceptor> interceptorList = new ArrayList<>();
        interceptorList.add(new CommonInterceptor());
        interceptorList.add(new GlobalInterceptor());
        // Each known host gets its own interceptor; any other host uses the default one
        if (!TextUtils.isEmpty(host)) {
            if (host.equals(ApiHostConfig.getWaimaiHost())) {
                interceptorList.add(new WaimaiInterceptor());
            } else if (host.equals(ApiHostConfig.getPayHost())) {
                interceptorList.add(new PayInterceptor());
            } else if (host.equals(ApiHostConfig.getSettleHost())) {
                interceptorList.add(new SettleInterceptor());
            } else {
                interceptorList.add(new DefaultHostInterceptor());
            }
        }
        if (cacheInterceptors != null && cacheInterceptors.length > 0) {
            interceptorList.addAll(Arrays.asList(cacheInterceptors));
        }
        return interceptorList;
    }

}
