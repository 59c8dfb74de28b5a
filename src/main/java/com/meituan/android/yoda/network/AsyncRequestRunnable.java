/*
 * Captures the arguments of one ProxyNetworkHelper.requestAsync call so the call can run later on
 * the helper's executor, where run forwards them unchanged to doRequestAsync. All fields are final
 * and set once. The params map is stored by reference as given, so the request sees its contents
 * as they are when the task runs.
 */
package com.meituan.android.yoda.network;

import java.util.HashMap;

import com.meituan.android.yoda.interfaces.DataCallback;

public final class AsyncRequestRunnable implements Runnable {

    private final ProxyNetworkHelper helper;
    private final String method;
    private final int serviceCode;
    private final String businessId;
    private final String listIndex;
    private final String appendKey;
    private final HashMap params;
    private final DataCallback callback;

    private AsyncRequestRunnable(ProxyNetworkHelper helper, String method, int serviceCode, String businessId, String listIndex, String appendKey, HashMap params, DataCallback callback) {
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
     * Factory that hides the private constructor and returns the task typed as a plain Runnable.
     */
    public static Runnable create(ProxyNetworkHelper helper, String method, int serviceCode, String businessId, String listIndex, String appendKey, HashMap params, DataCallback callback) {
        return new AsyncRequestRunnable(helper, method, serviceCode, businessId, listIndex, appendKey, params, callback);
    }

    @Override
    public void run() {
        helper.doRequestAsync(method, serviceCode, businessId, listIndex, appendKey, params, callback);
    }

}
