package com.sankuai.erp.mcashier.business.payment.api;

import com.sankuai.erp.mcashier.commonmodule.service.net.RetrofitManager;

/**
 * The payment screens' {@link PaymentApi}, made once from the app's default Retrofit.
 */
public final class PaymentApiProvider {
    private static PaymentApi api;

    private PaymentApiProvider() {
    }

    /**
     * Synchronized, so two threads calling first create only one api. A later change to the
     * default Retrofit is not picked up.
     */
    public static synchronized PaymentApi getApi() {
        if (api == null) {
            api = RetrofitManager.getDefault().create(PaymentApi.class);
        }
        return api;
    }
}
