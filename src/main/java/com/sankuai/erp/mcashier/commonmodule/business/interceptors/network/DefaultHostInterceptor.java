package com.sankuai.erp.mcashier.commonmodule.business.interceptors.network;

/**
 * Host interceptor for the app's own API hosts (any host but waimai, pay and settle): the login
 * cookie, the poiId query parameter and the siua header (AuthInterceptor).
 */
public class DefaultHostInterceptor extends AuthInterceptor {

    /**
     * Same AuthInterceptor behaviour as SettleInterceptor, used for the other hosts.
     */
    public DefaultHostInterceptor() {
    }
}
