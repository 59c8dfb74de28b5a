package com.sankuai.erp.mcashier.business.payment;

import com.sankuai.erp.mcashier.commonmodule.service.net.ApiHostConfig;

/**
 * QR code content shown on the scanner screen for the customer to scan: the order-pay page of the
 * shop, for the cashier who opened it.
 */
public final class PaymentQrCodes {
    private PaymentQrCodes() {
    }

    public static String generate(Object shopId, Object userId, long orderId) {
        // Same page as PayQrCodeContent, but it carries userId where that one carries tenantId.
        // Example: shopId 12, userId 7, orderId 45 gives
        // "/order-pay?poiId=12&userId=7&orderId=45".
        return ApiHostConfig.webCUrl("/order-pay?poiId=" + shopId + "&userId=" + userId + "&orderId=" + orderId);
    }
}
