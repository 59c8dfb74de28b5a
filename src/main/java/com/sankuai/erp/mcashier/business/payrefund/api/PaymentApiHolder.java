/*
 * Lazily creates one PaymentApi implementation from RetrofitManager's default client and caches
 * it, so every caller shares the same instance.
 */
package com.sankuai.erp.mcashier.business.payrefund.api;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.net.RetrofitManager;

public final class PaymentApiHolder {
    public static ChangeQuickRedirect patchRedirect;
    private static PaymentApi paymentApi;

    /**
     * The method is synchronized on the class, so two threads on first use cannot each create and
     * store an instance. After the first call the cached instance is returned, even if
     * RetrofitManager's default changes later.
     */
    public synchronized static PaymentApi getPaymentApi(){
        // When patchRedirect takes this method, PatchProxy.accessDispatch supplies the result and
        // the cache below is neither read nor filled.
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "318b5ea406082f99fa764600e2ab4f16", 4611686018427387904L, new Class[0], PaymentApi.class)) {
            return (PaymentApi) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "318b5ea406082f99fa764600e2ab4f16", new Class[0], PaymentApi.class);
        }
        if(paymentApi == null){
            paymentApi = RetrofitManager.getDefault().create(PaymentApi.class);
        }
        return paymentApi;
    }
}
