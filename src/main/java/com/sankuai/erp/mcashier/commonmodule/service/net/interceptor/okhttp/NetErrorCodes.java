package com.sankuai.erp.mcashier.commonmodule.service.net.interceptor.okhttp;

import com.sankuai.erp.mcashier.commonmodule.service.net.interceptor.ResponseUtils;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Result codes the OkHttp metrics interceptors report: negative for a failure.
 */
final class NetErrorCodes {

    private NetErrorCodes() {
    }

    /** A request that threw: I/O failures are network errors (-700), anything else unknown (-999). */
    static int getErrorCode(Exception e) {
        // Subclasses count too, so a socket timeout is a network error.
        return e instanceof IOException ? ResponseUtils.getNetworkErrorCode() : ResponseUtils.getUnknownErrorCode();
    }

    /** The HTTP status of an answer; a status outside 2xx is given negated, no answer is unknown (-999). */
    static int getResponseCode(Response response) {
        if (response == null) {
            return ResponseUtils.getUnknownErrorCode();
        }
        int code = response.code();
        // 200 and 204 stay as they are; 302 gives -302 and 404 gives -404, so redirects and 1xx
        // statuses also count as failures.
        return code / 100 == 2 ? code : -code;
    }
}
