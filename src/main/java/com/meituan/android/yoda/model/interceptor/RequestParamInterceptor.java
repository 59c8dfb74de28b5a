/*
 * A single interceptor object that plugs into nvnetwork, Retrofit and OkHttp chains alike, with
 * each intercept method forwarding to InterceptorDispatcher with the same ParamHolder. Because the
 * constructor is private, the Builder is the only way to create one.
 */
package com.meituan.android.yoda.model.interceptor;

import com.dianping.nvnetwork.k;
import com.dianping.nvnetwork.l;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.squareup.okhttp.Response;

import java.io.IOException;

public final class RequestParamInterceptor implements l, Interceptor, com.squareup.okhttp.Interceptor {

    private InterceptorDispatcher.ParamHolder params = new InterceptorDispatcher.ParamHolder();

    private RequestParamInterceptor() { }

    @Override
    public rx.Observable<k> intercept(l.a chain) {
        return InterceptorDispatcher.proceedNvNetwork(chain, params);
    }

    @Override
    public RawResponse intercept(Interceptor.Chain chain) throws IOException {
        return InterceptorDispatcher.proceedRetrofit(chain, params);
    }

    @Override
    public Response intercept(com.squareup.okhttp.Interceptor.Chain chain) throws IOException {
        return InterceptorDispatcher.proceedOkHttp(chain, params);
    }

    public static class Builder {

        RequestParamInterceptor interceptor = new RequestParamInterceptor();

        /**
         * Stores the pair as a request header, URL-encoded by ParamHolder; a repeated key
         * overwrites the earlier value.
         */
        public Builder addParam(String key, String value) {
            // key/value在此最终缓存的位置
            interceptor.params.headers.put(key, value);
            return this;
        }

        /**
         * Returns the same instance on every call, so addParam calls made after build still change
         * an interceptor that is already in use.
         */
        public RequestParamInterceptor build() {
            return interceptor;
        }


    }
}
