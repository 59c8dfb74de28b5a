/*
 * Carries the data for a refund receipt: the same checkout fields as the payment receipt plus
 * refund amount, reason, method and remaining amount. Each bean also captures the device serial
 * number when it is created.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.erp.mcashier.platform.util.DeviceUtils;

import java.util.List;

public class RefundsBizBean {

    public String date;                         // 日期
    public String time;                         // 时间
    public String orderNo;                      // 订单编号
    public String tableNoOrSerialNo;            // 桌号或流水号
    public String employee;                     // 收银员
    public String shopName;                     // 店名
    public String totalNum;                     // 总份数
    /**
     * Starts as empty text; every other String here starts null.
     */
    public String hasRetreat = "";              // 是否有退菜
    public String totalPrice;                   // 总金额
    public String reduction;                    // 折扣
    public String needPayAmount;                // 应付金额
    public String realPrice;                    // 实收金额
    public String oddment;                      // 抹零金额
    public String payMethod;                    // 支付方式
    public String cashPaidAmount;               // 现金支付金额
    public String changeOddmentAmount;          // 找零金额
    public List<Dish> dishList;                 // 菜品列表
    public List<Dish> retreatDishList;          // 退菜列表
    /**
     * The bean does no arithmetic between these values and totalPrice or realPrice, so callers
     * must supply figures that agree with each other.
     */
    public String refunds;                      // 退款金额
    public String refundsReason;                // 退款理由
    public String refundsMethod;                // 退款方式
    public String remaining;                    // 剩余金额
    /**
     * Final and set from DeviceUtils when the bean is constructed.
     */
    public final String sn = DeviceUtils.serialNumber();
    public static ChangeQuickRedirect changeQuickRedirect;
}
