package com.sankuai.erp.xpush.login;

/**
 * 登录状态：只有登录且绑定门店才绑定推送 token
 */
public interface LoginProvider {
    boolean isLoggedIn();

    boolean isPoiBound();
}
