package com.sankuai.erp.mcashier.business.payrefund.util;

/**
 * Content of the QR code the customer scans to pay an order: the order-pay page on the server.
 */
public final class QrCodeUtils {
    private QrCodeUtils() {
    }

    public static String buildPayQrCodeContent(String serverHost, String userId, long orderId) {
        String host = serverHost == null ? "" : serverHost;
        // Exactly one trailing slash is dropped, so "host/" and "host" build the same content.
        if (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return host + "/order-pay?userId=" + userId + "&orderId=" + orderId;
    }
}
