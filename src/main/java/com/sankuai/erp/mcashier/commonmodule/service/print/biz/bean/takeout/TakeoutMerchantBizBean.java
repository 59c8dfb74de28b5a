/*
 * Carries the data for the merchant copy of a delivery order: the same order, recipient, price,
 * discount and package fields as the customer copy, plus courier name and phone and refund status
 * and reason. Every instance field starts null.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean.takeout;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * 外卖商家联
 */
public class TakeoutMerchantBizBean {

    // Basic Information

    public String wmViewOrderId;                     // 平台单号
    public String poiName;                           // 门店名称
    public String date;                              // 日期

    public String invoiceTitle;                      // 发票抬头
    public String recipientName;                     // 联系人姓名
    public String recipientPhone;                    // 联系人电话
    public String recipientAddress;                  // 联系人地址
    public String deliveryTime;                      // 外卖送达时间

    // Extra Information

    public String needInvoice;                       // 是否需要发票
    public String wmSerialNo;                        // 流水号
    public String note;                              // 备注
    public String time;                              // 时间


    // Price Related Information

    public String totalPrice;                        // 总价
    public String boxTotalPrice;                     // 餐盒费
    public String shipCost;                          // 配送费
    public String payed;                             // 已付款

    public String payStatus;                         // 支付状态
    public List<WmCampaign> campaigns;               // 优惠行

    public List<WmPackage> packageList;              // 套餐
    public String boxCount;

    /**
     * The courier fields and the refund fields below appear only on this copy, not on
     * TakeoutCustomerBizBean, so code that fills both copies must set them separately.
     */
    public String deliveryStaffName;                 // 配送方
    public String deliveryStaffPhone;                // 配送方电话


    public String refundStatus;                      // 退款状态
    public String refundReason;                      // 退款原因

    public static ChangeQuickRedirect changeQuickRedirect;
}
