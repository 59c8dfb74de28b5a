package com.sankuai.erp.mcashier.business.payrefund.api;

/**
 * Entry to the pay/refund server API for the pay screens: the shared {@link PaymentApi} proxy.
 */
public final class PayRefundApi {
    private PayRefundApi() {
    }

    public static PaymentApi getInstance() {
        // This delegates to PaymentApiHolder. The class holds no state of its own.
        return PaymentApiHolder.getPaymentApi();
    }
}
