/*
 * When mocking is on and a host is set in MockConfig, prefixes that host to each request's URL
 * before passing the request down the chain.
 */
package com.sankuai.meituan.retrofit2;

import android.text.TextUtils;

import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

public class MockInterceptor implements Interceptor {

    MockInterceptor() {
    }

    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // If either check fails, the original request goes on unchanged.
        if (!MockConfig.isMockOn() || TextUtils.isEmpty(MockConfig.getHost())) {
            return chain.proceed(request);
        }
        String url = MockConfig.getHost() + request.url();
        Request newRequest = request.newBuilder().url(url).build();
        return chain.proceed(newRequest);
    }

}
