/*
 * Holds the arguments of one ProxyNetworkHelper.requestWithCallback call, including its
 * VerifyListener, until the helper's executor runs it; run then passes them unchanged to
 * doRequestWithCallback on the executor's thread. The fields are final and assigned once, and the
 * params map reference is stored as given, so changes the caller makes to that map before the task
 * runs reach the request.
 */
package com.meituan.android.yoda.network;

import java.util.HashMap;

import com.meituan.android.yoda.interfaces.VerifyListener;

public final class CallbackRequestRunnable implements Runnable {

    private final ProxyNetworkHelper helper;
    private final String method;
    private final int serviceCode;
    private final String businessId;
    private final String listIndex;
    private final String appendKey;
    private final HashMap params;
    private final VerifyListener callback;

    private CallbackRequestRunnable(ProxyNetworkHelper helper, String method, int serviceCode, String businessId, String listIndex, String appendKey, HashMap params, VerifyListener callback) {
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
     * Returns the task as a plain Runnable for submission to the executor.
     */
    public static Runnable create(ProxyNetworkHelper helper, String method, int serviceCode, String businessId, String listIndex, String appendKey, HashMap params, VerifyListener callback) {
        return new CallbackRequestRunnable(helper, method, serviceCode, businessId, listIndex, appendKey, params, callback);
    }

    @Override
    public void run() {
        helper.doRequestWithCallback(method, serviceCode, businessId, listIndex, appendKey, params, callback);
    }

}
