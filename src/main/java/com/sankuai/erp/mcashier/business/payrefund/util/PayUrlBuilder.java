/*
 * Builds web page URLs for QR code card pay and order pay. Each one appends query parameters to a
 * fixed path and hands the result to ApiHostConfig.webCUrl, and both add the current device type's
 * value.
 */
package com.sankuai.erp.mcashier.business.payrefund.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.business.data.enums.DeviceType;
import com.sankuai.erp.mcashier.commonmodule.service.net.ApiHostConfig;

public final class PayUrlBuilder {

    /**
     * Static patch hook for both builders.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 二维码请求支付链接
     *
     * @param poiId    门店 id
     * @param tenantId 企业 id
     * @return url
     */
    public static String buildQrcodeCardPayUrl(String poiId, String tenantId) {
        if (PatchProxy.isSupport(new Object[]{poiId, tenantId}, null, changeQuickRedirect, true, "f793821b642cb961a7fc9bfe24ab6acc", 4611686018427387904L, new Class[]{String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{poiId, tenantId}, null, changeQuickRedirect, true, "f793821b642cb961a7fc9bfe24ab6acc", new Class[]{String.class, String.class}, String.class);
        }
        // Values are joined as given: poiId "12" and tenantId "34" give
        // "/qrcode-card-pay?poiId=12&tenantId=34&deviceType=" followed by the device value, and a
        // null id becomes the text "null".
        return ApiHostConfig.webCUrl("/qrcode-card-pay?poiId=" + poiId + "&tenantId=" + tenantId
                + "&deviceType=" + DeviceType.getCurrentType().getValue());
    }

    /**
     * 拼接主扫支付链接
     *
     * @param poiId    门店 id
     * @param tenantId 企业 id
     * @param orderId  订单 id
     * @return url
     */
    public static String buildOrderPayUrl(String poiId, String tenantId, long orderId) {
        if (PatchProxy.isSupport(new Object[]{poiId, tenantId, new Long(orderId)}, null, changeQuickRedirect, true, "f0fbb5d08f58b5753109ef6c7b41f818", 4611686018427387904L, new Class[]{String.class, String.class, Long.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{poiId, tenantId, new Long(orderId)}, null, changeQuickRedirect, true, "f0fbb5d08f58b5753109ef6c7b41f818", new Class[]{String.class, String.class, Long.TYPE}, String.class);
        }
        // Takes the same three parameters as the QR code link, in the same order, and appends
        // orderId last as a decimal number.
        return ApiHostConfig.webCUrl("/order-pay?poiId=" + poiId + "&tenantId=" + tenantId
            + "&deviceType=" + DeviceType.getCurrentType().getValue()
            + "&orderId=" + orderId);
    }
}
