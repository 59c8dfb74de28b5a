/*
 * Lazily creates one RefundApi implementation from RetrofitManager's default client and caches it
 * for all callers.
 */
package com.sankuai.erp.mcashier.business.payrefund.api;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.net.RetrofitManager;

public final class RefundApiHolder {
    public static ChangeQuickRedirect patchRedirect;
    private static RefundApi refundApi;

    /**
     * Synchronized, so concurrent first calls create only one instance. Later calls return the
     * cached one without consulting RetrofitManager again.
     */
    public synchronized static RefundApi getRefundApi(){
        // If patchRedirect takes this method, accessDispatch returns the result and refundApi
        // stays untouched.
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "5c25b360a2499e3e87abd2ad09fccaeb", 4611686018427387904L, new Class[0], RefundApi.class)) {
            return (RefundApi) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "5c25b360a2499e3e87abd2ad09fccaeb", new Class[0], RefundApi.class);
        }
        if(refundApi == null){
            refundApi = RetrofitManager.getDefault().create(RefundApi.class);
        }
        return refundApi;
    }
}
