/*
 * Order reference inside a notify body: orderId fetches the order detail, and tradeType "pay" or
 * "refund" picks the receipt.
 */
package com.sankuai.erp.mcashier.business.push.handler.bean;

import com.meituan.robust.ChangeQuickRedirect;

public class PayMessageExtra {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String tradeType;
    public long orderId;

}
