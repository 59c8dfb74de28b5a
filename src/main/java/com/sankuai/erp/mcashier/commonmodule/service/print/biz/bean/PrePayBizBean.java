/*
 * Carries the data for a pre-checkout bill: shop, table, staff, totals, discount, rounding, amount
 * due and the ordered and returned dish lists, with no payment method or cash fields.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.erp.mcashier.platform.util.DeviceUtils;

import java.util.List;

/**
 * 预结单小票参数实体类
 *
 */
public class PrePayBizBean {

    public String shopName;                          // 店名
    public String date;                              // 日期
    public String time;                              // 时间
    public String tableNoOrSerialNo;                 // 桌号
    public String orderNo;                           // 订单号
    public String employee;                          // 员服人
    public String totalNum;                          // 总份数
    public String totalPrice;                        // 总金额（合计）
    public String needPayAmount;                     // 应付金额
    /**
     * hasRetreat and note start as empty text while the other fields start null.
     */
    public String hasRetreat = "";                   // 是否有退菜
    public String note = "";
    public String reduction;                         // 折扣
    public String oddment;                           // 抹零金额
    public List<Dish> dishList;                      // 菜品列表
    public List<Dish> retreatDishList;               // 退菜列表
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read from DeviceUtils once per instance at construction and final afterwards.
     */
    public final String sn = DeviceUtils.serialNumber();

}
