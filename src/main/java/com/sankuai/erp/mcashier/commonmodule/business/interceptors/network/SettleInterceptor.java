package com.sankuai.erp.mcashier.commonmodule.business.interceptors.network;

/**
 * Host interceptor for the settle (store sign-up) host: the login cookie, the poiId query
 * parameter and the siua header (AuthInterceptor).
 */
public class SettleInterceptor extends AuthInterceptor {

    /**
     * Same AuthInterceptor behaviour as DefaultHostInterceptor, applied to the settle host.
     */
    public SettleInterceptor() {
    }
}
