/*
 * Captures the arguments of one ProxyNetworkHelper.requestWithResult call so it can be submitted
 * to the helper's executor; run then forwards them unchanged to doRequest on that executor's
 * thread. The fields are final, but the params map is kept by reference, so the request sees the
 * map's contents as they are when it runs.
 */
package com.meituan.android.yoda.network;

import java.util.HashMap;

import com.meituan.android.yoda.interfaces.DataCallback;

public final class RequestRunnable implements Runnable {

    private final ProxyNetworkHelper helper;
    private final String method;
    private final int serviceCode;
    private final String businessId;
    private final String listIndex;
    private final String appendKey;
    private final HashMap params;
    private final DataCallback callback;

    private RequestRunnable(ProxyNetworkHelper helper, String method, int serviceCode, String businessId, String listIndex, String appendKey, HashMap params, DataCallback callback) {
        this.helper = helper;
        this.method = method;
        this.serviceCode = serviceCode;
        this.businessId = businessId;
        this.listIndex = listIndex;
        this.appendKey = appendKey;
        this.params = params;
        this.callback = callback;
    }

    /**
     * Factory returning the task as a plain Runnable.
     */
    public static Runnable create(ProxyNetworkHelper helper, String method, int serviceCode, String businessId, String listIndex, String appendKey, HashMap params, DataCallback callback) {
        return new RequestRunnable(helper, method, serviceCode, businessId, listIndex, appendKey, params, callback);
    }

    @Override
    public void run() {
        helper.doRequest(method, serviceCode, businessId, listIndex, appendKey, params, callback);
    }

}
