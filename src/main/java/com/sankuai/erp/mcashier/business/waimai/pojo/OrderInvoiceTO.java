/*
 * Serializable invoice header for an order: a title, an int amount, and created and modified
 * timestamps as long values.
 */
package com.sankuai.erp.mcashier.business.waimai.pojo;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

//订单账单抬头信息
public class OrderInvoiceTO implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String invoiceTitle;
    public int invoiceAmount;
    public long createdTime;
    public long modifyTime;
}
