/*
 * Serializable takeaway-specific extension of an order. It holds the platform order id in several
 * forms (long wmOrderId and string wmOrderIdStr, wmOrderSeq, wmViewOrderId) and the recipient's
 * contact and address. It also holds shipping and pick types, fee and charge values as int, the
 * invoice request and delivery staff details.
 */
package com.sankuai.erp.mcashier.business.waimai.pojo;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * 外卖订单扩展信息
 */
public class WmOrderExtendTO implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long wmOrderId;
    public String wmOrderSeq;
    public String wmOrderIdStr;
    public String wmViewOrderId;
    public int shippingFee;
    public int payType;
    public String recipientName;
    public String recipientPhone;
    public String recipientAddress;
    public int shippingType;
    public int pickType;
    public int settlement;
    public int foodShare;
    public int poiCampaignCharge;
    public int platformCampaignCharge;
    public String invoiceTitle;
    public boolean needInvoice;
    public String deliveryStaffName;
    public long deliveryTime;
    public String deliveryStaffPhone;
}
