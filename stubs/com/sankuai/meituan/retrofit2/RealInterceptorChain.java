// Stand-in for the maker's Retrofit fork: runs the interceptors in order, then the transport.
package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.util.List;

final class RealInterceptorChain implements Interceptor.Chain {

    /** Receives the transport call so the owning Call can cancel it. */
    interface CallListener {
        void onRawCall(RawCall rawCall);
    }

    private final List<Interceptor> interceptors;
    private final int index;
    private final Request request;
    private final RawCall.Factory callFactory;
    private final CallListener listener;

    RealInterceptorChain(List<Interceptor> interceptors, int index, Request request,
            RawCall.Factory callFactory, CallListener listener) {
        this.interceptors = interceptors;
        this.index = index;
        this.request = request;
        this.callFactory = callFactory;
        this.listener = listener;
    }

    @Override
    public Request request() {
        return request;
    }

    @Override
    public RawResponse proceed(Request request) throws IOException {
        if (index < interceptors.size()) {
            RealInterceptorChain next = new RealInterceptorChain(interceptors, index + 1, request,
                callFactory, listener);
            RawResponse response = interceptors.get(index).intercept(next);
            if (response == null) {
                throw new NullPointerException("interceptor " + interceptors.get(index) + " returned null");
            }
            return response;
        }
        RawCall rawCall = callFactory.get(request);
        if (listener != null) {
            listener.onRawCall(rawCall);
        }
        return rawCall.execute();
    }
}
