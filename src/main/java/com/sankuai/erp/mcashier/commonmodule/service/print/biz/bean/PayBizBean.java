/*
 * Carries the data for a checkout receipt: order identity, totals, discount, amounts due and
 * received, payment method, cash and change, plus the ordered and returned dish lists.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.erp.mcashier.platform.util.DeviceUtils;

import java.util.List;

/**
 * 结账小票参数实体类
 */
public class PayBizBean {

    public String date;                // 日期
    public String time;                // 时间
    public String orderNo;             // 订单编号
    public String tableNoOrSerialNo;   // 桌号或流水号
    public String employee;            // 收银员
    public String shopName;            // 品牌名称
    public String totalNum;            // 总份数
    /**
     * Text flag that starts empty, like note; the remaining Strings start null.
     */
    public String hasRetreat = "";      // 是否有退菜
    public String note = "";
    public String totalPrice;          // 总价
    public String reduction;           // 折扣
    public String needPayAmount;       // 应付金额
    public String realPrice;           // 实收金额
    public String oddment;             // 抹零金额
    public String payMethod;           // 支付方式
    public String cashPaidAmount;      // 现金支付金额
    public String changeOddmentAmount; // 找零金额
    public List<Dish> dishList;        // 菜品列表
    public List<Dish> retreatDishList; // 退菜列表
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once when the bean is built, so each receipt bean carries the device serial number read
     * at construction, and it cannot be reassigned.
     */
    public final String sn = DeviceUtils.serialNumber();
}
