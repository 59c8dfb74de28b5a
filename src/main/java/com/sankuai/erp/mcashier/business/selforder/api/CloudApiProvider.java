package com.sankuai.erp.mcashier.business.selforder.api;

import com.sankuai.erp.mcashier.commonmodule.business.interceptors.network.SandboxHeaderInterceptor;
import com.sankuai.erp.mcashier.commonmodule.service.base.sington.LazySingleton;
import com.sankuai.erp.mcashier.commonmodule.service.net.ApiHostConfig;
import com.sankuai.erp.mcashier.commonmodule.service.net.converter.GsonConverterFactory2;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * 创建CloudApi服务
 */
public class CloudApiProvider extends LazySingleton<CloudApi> {
    /**
     * Kept so create() can reach client.cloudApiCallFactoryProvider when the singleton is first
     * built.
     */
    public final CloudApiClient client;

    public CloudApiProvider(CloudApiClient client) {
        this.client = client;
    }

    @Override
    public CloudApi create() {
        // The call factory comes from the client's provider, so CloudApi requests use the
        // interceptor chain built in CloudApiCallFactoryProvider. Results are delivered on the scheduler
        // given to the RxJava adapter.
        return new Retrofit.Builder()
                .baseUrl(ApiHostConfig.getSelfOrderHost())
                .addInterceptor(new SandboxHeaderInterceptor())
                .callFactory(client.cloudApiCallFactoryProvider.get())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(rx.schedulers.Schedulers.io()))
                .addConverterFactory(GsonConverterFactory2.create())
                .build()
                .create(CloudApi.class);
    }
}
