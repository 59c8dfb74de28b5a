package com.sankuai.erp.mcashier.commonmodule.business.interceptors.network;

/**
 * First interceptor of every app Retrofit (RetrofitManager): the common query parameters and
 * device headers that CommonHeaderInterceptor adds (v, s, login-token, platform, os, uuid, model,
 * device-type, sn, x-user-agent, smart-pay).
 */
public class CommonInterceptor extends CommonHeaderInterceptor {

    /**
     * Adds nothing of its own. Every header and parameter comes from CommonHeaderInterceptor.
     */
    public CommonInterceptor() {
    }
}
