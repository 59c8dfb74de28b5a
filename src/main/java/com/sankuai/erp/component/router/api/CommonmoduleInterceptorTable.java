/*
 * Resolves interceptor names to RouteInterceptor classes in the caller's map;
 * BusinessTargetInterceptors uses PrivacyInterceptor, and it assigns LoginInterceptor to no
 * target.
 */
package com.sankuai.erp.component.router.api;

import com.sankuai.erp.mcashier.commonmodule.business.interceptors.router.LoginRouteInterceptor;
import com.sankuai.erp.mcashier.commonmodule.business.privacy.PrivacyRouteInterceptor;

import java.util.Map;

public class CommonmoduleInterceptorTable implements InterceptorTable {

    @Override
    public void handle(Map<String, Class<? extends RouteInterceptor>> map) {
        map.put("LoginInterceptor", LoginRouteInterceptor.class);
        map.put("PrivacyInterceptor", PrivacyRouteInterceptor.class);
    }
}
