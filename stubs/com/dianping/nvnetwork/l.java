// Stand-in for the NV network SDK's Rx interceptor: sees the request, returns the response stream.
package com.dianping.nvnetwork;

import rx.Observable;

public interface l {
    Observable<k> intercept(a chain);

    interface a {
        /** The request. */
        h a();

        /** Passes the request on. */
        Observable<k> a(h request);
    }
}
