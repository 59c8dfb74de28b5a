/*
 * Serializable refund record for a takeaway order, keyed by a long wmOrderId, with reason text, an
 * int status and timestamps.
 */
package com.sankuai.erp.mcashier.business.waimai.pojo;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

//外卖订单退款信息
public class WmOrderRefundTO implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long wmOrderId;
    public String reason;
    public int status;
    public long modifyTime;
    public long createdTime;
}
