package com.sankuai.erp.mcashier.business.payment;

import com.sankuai.erp.mcashier.commonmodule.service.net.ApiHostConfig;

/**
 * Content of the QR code the customer scans to pay an order: the order-pay page of the tenant's
 * shop.
 */
public final class PayQrCodeContent {
    private PayQrCodeContent() {
    }

    public static String build(Object tenantId, Object poiId, long orderId) {
        // The ids are joined as their toString, with no URL encoding, and a null id reads "null".
        // Example: poiId 12, tenantId 3, orderId 45 gives
        // "/order-pay?poiId=12&tenantId=3&orderId=45".
        return ApiHostConfig.webCUrl("/order-pay?poiId=" + poiId + "&tenantId=" + tenantId + "&orderId=" + orderId);
    }
}
