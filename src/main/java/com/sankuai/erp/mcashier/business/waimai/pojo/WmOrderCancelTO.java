/*
 * Serializable cancellation record for a takeaway order, keyed by a long wmOrderId, with a reason
 * code, reason text and timestamps.
 */
package com.sankuai.erp.mcashier.business.waimai.pojo;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

//外卖订单取消信息
public class WmOrderCancelTO implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long wmOrderId;
    public int reasonCode;
    public String reason;
    public long modifyTime;
    public long createdTime;
}
