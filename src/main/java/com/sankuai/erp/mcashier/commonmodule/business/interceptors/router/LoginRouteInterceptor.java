/*
 * Decides route access from two login states. When AccountDelegate reports a login, it returns
 * false and, if no store is bound, schedules a bind prompt. Otherwise it returns true, after
 * either copying the delegate's token into AccountServiceWrapper or, when that wrapper is also
 * logged out, opening sign-in.
 */
package com.sankuai.erp.mcashier.commonmodule.business.interceptors.router;

import android.content.Context;

import com.components.erp.lib.base.AccountDelegate;
import com.sankuai.erp.component.router.annotation.Interceptor;
import com.sankuai.erp.component.router.api.RouteInterceptor;
import com.sankuai.erp.component.router.api.RouteRequest;
import com.sankuai.erp.mcashier.commonmodule.business.account.AccountServiceWrapper;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

/**
 * 登录路由拦截器
 */
@Interceptor("LoginInterceptor")
public class LoginRouteInterceptor implements RouteInterceptor {

    @Override
    public boolean intercept(Context context, RouteRequest request) {
        if (AccountDelegate.getInstance().isLoggedIn()) {
            if (!AccountDelegate.getInstance().isBindPoi()) {
                // The bind prompt runs 1000 ms later, while false is returned at once without
                // waiting for it.
                ResourceUtils.runDelay(new Runnable() {
                    @Override
                    public void run() {
                        AccountDelegate.getInstance().openBindTip();
                    }
                }, 1000L);
            }
            return false;
        }

        if (AccountServiceWrapper.getInstance().isLoggedIn()) {
            // This branch is reached only when AccountDelegate is logged out but the wrapper
            // reports a login, so the wrapper receives the delegate's current getToken2 value.
            AccountServiceWrapper.getInstance().setToken(AccountDelegate.getInstance().getToken2());
            return true;
        } else {
            AccountDelegate.getInstance().login();
            return true;
        }
    }
}
