package com.sankuai.erp.mcashier.business.selforder.api;

import com.sankuai.erp.mcashier.commonmodule.service.base.sington.LazySingleton;
import com.sankuai.meituan.retrofit2.raw.RawCall;

/**
 * The self-order cloud client: one call factory (the shared OkHttp client with the cookie, retry
 * and signing interceptors) and one {@link CloudApi} on the self-order host, both built on first
 * use.
 */
public enum CloudApiClient {
    INSTANCE;

    public final LazySingleton<RawCall.Factory> cloudApiCallFactoryProvider = new CloudApiCallFactoryProvider(this);

    private final LazySingleton<CloudApi> cloudApiProvider = new CloudApiProvider(this);

    public CloudApi getCloudApi() {
        return cloudApiProvider.get();
    }
}
