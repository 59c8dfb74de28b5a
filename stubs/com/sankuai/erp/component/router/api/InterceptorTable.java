// Stand-in for the router runtime's InterceptorTable: a generated table of interceptor names and classes.
package com.sankuai.erp.component.router.api;

import java.util.Map;

public interface InterceptorTable {
    void handle(Map<String, Class<? extends RouteInterceptor>> map);
}
