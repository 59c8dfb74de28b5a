package com.sankuai.erp.mcashier.business.push.login;

import com.components.erp.lib.base.AccountDelegate;
import com.sankuai.erp.xpush.login.LoginProvider;

/**
 * XPush 读取的登录状态
 */
public class LoginStatusProvider implements LoginProvider {

    @Override
    public boolean isLoggedIn() {
        // Both answers are read from AccountDelegate on each call. Nothing is cached here.
        return AccountDelegate.getInstance().isLoggedIn();
    }

    @Override
    public boolean isPoiBound() {
        return AccountDelegate.getInstance().isBindPoi();
    }
}
