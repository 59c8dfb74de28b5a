/*
 * Routes one interception call to the matching per-client helper, so that Retrofit, OkHttp and
 * nvnetwork chains each get a new helper object. That helper rewrites the request from the shared
 * ParamHolder and passes it on. A new helper per call matters because each helper keeps the
 * current request in instance fields, so concurrent requests cannot overwrite each other's state.
 */
package com.meituan.android.yoda.model.interceptor;

import com.dianping.nvnetwork.k;
import com.dianping.nvnetwork.l;
import com.meituan.android.yoda.util.YodaUtils;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class InterceptorDispatcher {

    static RawResponse proceedRetrofit(Interceptor.Chain chain, ParamHolder params) throws IOException {
        return new RetrofitParamInterceptor().process(chain, params);
    }

    static Response proceedOkHttp(com.squareup.okhttp.Interceptor.Chain chain, ParamHolder params) throws IOException {
        return new OkHttpParamInterceptor().process(chain, params);
    }

    static rx.Observable<k> proceedNvNetwork(l.a chain, ParamHolder params) {
        return new NvNetworkParamInterceptor().process(chain, params);
    }

    /**
     * 此类用来在各个拦截器内部传递请求参数用，
     * 最终所有请求的头、URL、Body中附加的参数都用这一份
     */
    static class ParamHolder {

        /**
         * Header map whose put URL-encodes both key and value with YodaUtils.urlEncode before
         * storing, so the interceptors can copy these entries onto requests as they are.
         */
        HashMap<String, String> headers = new HashMap<String, String>() {

            @Override
            public String put(String key, String value) {
                // 存入前对键和值进行编码
                return super.put(YodaUtils.urlEncode(key), YodaUtils.urlEncode(value));
            }

            @Override
            public void putAll(Map<? extends String, ? extends String> map) {
                // Sends each entry through the encoding put above, so bulk inserts are encoded
                // too.
                for (Entry<? extends String, ? extends String> entry : map.entrySet()) {
                    put(entry.getKey(), entry.getValue());
                }
            }
        };

        HashMap<String, String> urlParams = new HashMap<>();

        HashMap<String, String> bodyParams = new HashMap<>();

    }

}
