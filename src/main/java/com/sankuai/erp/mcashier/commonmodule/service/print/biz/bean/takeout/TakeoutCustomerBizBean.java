/*
 * Carries the data for the customer copy of a delivery order: order and shop identity, recipient
 * contact, invoice request, delivery time and note, prices with discount lines and payment status,
 * and the items grouped into packages. Every instance field starts null.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean.takeout;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * 外卖顾客联
 */
public class TakeoutCustomerBizBean {

    // Basic Information

    public String wmViewOrderId;                     // 平台单号
    public String poiName;                           // 门店名称
    public String date;                              // 日期

    public String invoiceTitle;                      // 发票抬头
    public String recipientName;                     // 联系人姓名
    public String recipientPhone;                    // 联系人电话
    public String recipientAddress;                  // 联系人地址

    // Extra Information

    public String needInvoice;                       // 是否需要发票
    public String wmSerialNo;                        // 流水号
    public String deliveryTime;                      // 订单送达时间
    public String note;                              // 备注
    public String time;                              // 时间


    // Price Related Information

    public String totalPrice;                        // 总价
    public String boxTotalPrice;                     // 餐盒费
    public String shipCost;                          // 配送费
    public String payed;                             // 已付款

    public String payStatus;                         // 支付状态
    /**
     * Each WmCampaign is one discount line; packageList groups Dish rows under a package name.
     */
    public List<WmCampaign> campaigns;               // 优惠行

    public List<WmPackage> packageList;              // 套餐
    /**
     * Box count as text, separate from boxTotalPrice, which holds the fee.
     */
    public String boxCount;

    public static ChangeQuickRedirect changeQuickRedirect;
}
