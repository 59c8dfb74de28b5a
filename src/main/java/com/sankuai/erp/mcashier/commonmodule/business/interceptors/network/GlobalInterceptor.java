package com.sankuai.erp.mcashier.commonmodule.business.interceptors.network;

import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

/**
 * Second interceptor of every app Retrofit (RetrofitManager): the sandbox header on the way out
 * (SandboxHeaderInterceptor) and the single-sign-on check of the answer (SsoLoginInterceptor:
 * code 401 starts a login).
 */
public class GlobalInterceptor implements Interceptor {

    private final SandboxHeaderInterceptor sandboxInterceptor = new SandboxHeaderInterceptor();
    private final SsoLoginInterceptor ssoLoginInterceptor = new SsoLoginInterceptor();

    public GlobalInterceptor() {
    }

    @Override
    public RawResponse intercept(final Chain chain) throws IOException {
        // The sandbox interceptor runs first, and its proceed enters the SSO check, which proceeds
        // on the real chain. The request the SSO check sees already carries the sandbox header.
        return sandboxInterceptor.intercept(new Chain() {
            @Override
            public Request request() {
                return chain.request();
            }

            @Override
            public RawResponse proceed(final Request request) throws IOException {
                // request() gives the request the sandbox step passed on, not the original one.
                return ssoLoginInterceptor.intercept(new Chain() {
                    @Override
                    public Request request() {
                        return request;
                    }

                    @Override
                    public RawResponse proceed(Request next) throws IOException {
                        // The SSO check sees each response before the sandbox interceptor does.
                        return chain.proceed(next);
                    }
                });
            }
        });
    }
}
