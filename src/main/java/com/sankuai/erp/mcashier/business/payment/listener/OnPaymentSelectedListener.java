package com.sankuai.erp.mcashier.business.payment.listener;

import com.sankuai.erp.mcashier.business.payment.api.PaymentType;

/**
 * Told which way the cashier picked in the payment chooser.
 */
public interface OnPaymentSelectedListener {
    /**
     * Receives one of the PaymentType constants for the way picked.
     */
    void startPayment(PaymentType paymentType);
}
