// Stand-in for the NV network SDK's interceptor: sees the request, returns the response.
package com.dianping.nvnetwork;

public interface b {
    k intercept(a chain);

    interface a {
        /** The request. */
        h a();

        /** Passes the request on, returns the response. */
        k a(h request);
    }
}
