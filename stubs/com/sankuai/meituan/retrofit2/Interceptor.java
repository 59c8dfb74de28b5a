// Stand-in for the maker's Retrofit fork: a step in the request chain.
package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

public interface Interceptor {

    RawResponse intercept(Chain chain) throws IOException;

    interface Chain {
        Request request();

        /** May be called more than once (retries). */
        RawResponse proceed(Request request) throws IOException;
    }
}
