package com.sankuai.erp.mcashier.business.selforder.api;

import com.sankuai.erp.mcashier.business.selforder.api.interceptor.CookieHeaderInterceptor;
import com.sankuai.erp.mcashier.business.selforder.api.interceptor.RetryOnUnsuccessfulInterceptor;
import com.sankuai.erp.mcashier.business.selforder.api.interceptor.SignInterceptor;
import com.sankuai.erp.mcashier.commonmodule.service.base.sington.LazySingleton;
import com.sankuai.erp.mcashier.commonmodule.service.net.singleton.OkHttpSingleton;
import com.sankuai.erp.mcashier.commonmodule.service.net.singleton.SplitOkHttpCallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.squareup.okhttp.OkHttpClient;

/**
 * 创建CallFactory
 */
public class CloudApiCallFactoryProvider extends LazySingleton<RawCall.Factory> {
    public final CloudApiClient client;

    /**
     * The client is held so create() can be called lazily, after the client and its providers
     * exist.
     */
    public CloudApiCallFactoryProvider(CloudApiClient client) {
        this.client = client;
    }

    @Override
    public RawCall.Factory create() {

        // Interceptors are added to a copy of the client from OkHttpSingleton, so other users of
        // that instance are not affected. Each create() adds its set to a fresh copy.
        OkHttpClient okHttpClient = OkHttpSingleton.getHolmesClient().clone();
        okHttpClient.interceptors().add(new CookieHeaderInterceptor());
        // The retry interceptor is application level, so each retry runs the network interceptors
        // again, including signing with a fresh token.
        okHttpClient.interceptors().add(new RetryOnUnsuccessfulInterceptor(5));
        // Signing is a network interceptor, so it sees the URL and the Content-Type set by
        // CookieHeaderInterceptor. It signs them after they change.
        okHttpClient.networkInterceptors().add(new SignInterceptor());
        return SplitOkHttpCallFactory.fromClient(okHttpClient);
    }
}
