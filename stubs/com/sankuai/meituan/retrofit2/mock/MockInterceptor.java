// Stand-in for the maker's Retrofit fork: the mock-server interceptor; while MockConfig has mock
// on and a host set, the request goes to host + original URL, otherwise it passes unchanged.
package com.sankuai.meituan.retrofit2.mock;

import android.content.Context;
import android.text.TextUtils;

import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.MockConfig;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

public class MockInterceptor implements Interceptor {

    public interface UUIDListener {
        String getUUID();
    }

    private final Context context;
    private final UUIDListener uuidListener;

    public MockInterceptor(Context context, UUIDListener uuidListener) {
        this.context = context;
        this.uuidListener = uuidListener;
    }

    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!MockConfig.isMockOn() || TextUtils.isEmpty(MockConfig.getHost())) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder().url(MockConfig.getHost() + request.url()).build());
    }
}
