// Stand-in for the router runtime's RouteInterceptor: runs before a route opens; true stops the route.
package com.sankuai.erp.component.router.api;

import android.content.Context;

public interface RouteInterceptor {
    boolean intercept(Context context, RouteRequest request);
}
