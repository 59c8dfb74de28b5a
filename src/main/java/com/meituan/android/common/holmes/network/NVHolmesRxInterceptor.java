package com.meituan.android.common.holmes.network;

import com.dianping.nvnetwork.h;
import com.dianping.nvnetwork.k;
import com.dianping.nvnetwork.l;

import rx.d;
import rx.functions.f;

public class NVHolmesRxInterceptor implements l {

    /**
     * Reports inside the response mapping so reporting happens for each emitted response while the
     * same response flows on.
     */
    @Override
    public d<k> intercept(a chain) {
        final h request = chain.a();
        return
                chain.a(request)
                        .d(new f<k, k>() {
                                   @Override
                                   public k call(k response) {
                                       return NVUtils.handleNV(request, response);
                                   }
                               }
                        );
    }
}
