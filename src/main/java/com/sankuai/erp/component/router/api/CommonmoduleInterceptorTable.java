package com.sankuai.erp.component.router.api;

import com.sankuai.erp.mcashier.commonmodule.business.login.interceptor.LoginInterceptor;
import com.sankuai.erp.mcashier.commonmodule.business.passport.privacy.PrivacyInterceptor;

import java.util.Map;

/**
 * Interceptor classes are registered under string names, and target lists refer to them only by
 * those names.
 */
public class CommonmoduleInterceptorTable implements InterceptorTable {

    @Override
    public void handle(Map<String, Class<? extends RouteInterceptor>> map) {
        // Renaming a key here breaks every target list that still uses the old name.
        map.put("LoginInterceptor", LoginInterceptor.class);
        map.put("PrivacyInterceptor", PrivacyInterceptor.class);
    }
}
