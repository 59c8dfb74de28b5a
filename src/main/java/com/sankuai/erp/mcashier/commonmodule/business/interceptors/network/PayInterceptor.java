package com.sankuai.erp.mcashier.commonmodule.business.interceptors.network;

/**
 * Host interceptor for the pay host: device, version, account and trace headers
 * (DeviceHeaderInterceptor).
 */
public class PayInterceptor extends DeviceHeaderInterceptor {

    /**
     * Adds no login cookie or poiId, only DeviceHeaderInterceptor's headers.
     */
    public PayInterceptor() {
    }
}
