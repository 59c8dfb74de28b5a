/*
 * Rx form of the same interceptor: each emitted result passes through NVUtils.handleNV, which
 * reports it for the command ids CommandManager finds and returns it as the same object to be
 * emitted.
 */
package com.meituan.android.common.holmes.network;

import com.dianping.nvnetwork.h;
import com.dianping.nvnetwork.k;
import com.dianping.nvnetwork.l;

import rx.Observable;
import rx.functions.Func1;

public class NVHolmesRxInterceptor implements l {

    @Override
    public Observable<k> intercept(a chain) {
        // Declared final so that the anonymous Func1 can capture it.
        final h request = chain.a();
        return
                chain.a(request)
                        .map(new Func1<k, k>() {
                                   @Override
                                   public k call(k response) {
                                       return NVUtils.handleNV(request, response);
                                   }
                               }
                        );
    }
}
