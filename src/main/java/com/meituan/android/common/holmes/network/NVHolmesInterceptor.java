/*
 * Passes the value from chain.a() on through chain.a(request) and gives both to NVUtils.handleNV,
 * which reports the result and returns it as the same object.
 */
package com.meituan.android.common.holmes.network;

import com.dianping.nvnetwork.b;
import com.dianping.nvnetwork.h;
import com.dianping.nvnetwork.k;

public class NVHolmesInterceptor implements b {

    @Override
    public k intercept(a chain) {
        h request = chain.a();
        k response = chain.a(request);
        NVUtils.handleNV(request, response);
        return response;
    }
}
