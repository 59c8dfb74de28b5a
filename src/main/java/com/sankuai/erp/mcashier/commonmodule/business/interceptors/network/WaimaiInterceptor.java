package com.sankuai.erp.mcashier.commonmodule.business.interceptors.network;

/**
 * Host interceptor for the delivery (waimai) host, which reads its parameters from the Cookie
 * (platform, role, device_id, uuid, login_token) and the s/v/poiId query (CookieInterceptor).
 */
public class WaimaiInterceptor extends CookieInterceptor {

    /**
     * Parameters go in the Cookie and the query, since the waimai host reads them from there.
     */
    public WaimaiInterceptor() {
    }
}
