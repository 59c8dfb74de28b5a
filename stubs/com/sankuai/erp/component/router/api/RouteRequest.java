// Stand-in for the router runtime's RouteRequest: what one Router.build(...) call asked for (url, extras, flags, request code).
package com.sankuai.erp.component.router.api;

import android.net.Uri;
import android.os.Bundle;

public class RouteRequest {
    private final String url;
    private final Bundle extras = new Bundle();
    private int flags;
    private int requestCode = -1;
    private boolean skipInterceptors;

    RouteRequest(String url) {
        this.url = url == null ? "" : url;
    }

    String getUrl() {
        return url;
    }

    /** The url parsed, or null when it is empty. */
    Uri getUri() {
        return url.length() == 0 ? null : Uri.parse(url);
    }

    Bundle getExtras() {
        return extras;
    }

    int getFlags() {
        return flags;
    }

    void addFlags(int flags) {
        this.flags |= flags;
    }

    int getRequestCode() {
        return requestCode;
    }

    void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    boolean isSkipInterceptors() {
        return skipInterceptors;
    }

    void setSkipInterceptors(boolean skipInterceptors) {
        this.skipInterceptors = skipInterceptors;
    }
}
