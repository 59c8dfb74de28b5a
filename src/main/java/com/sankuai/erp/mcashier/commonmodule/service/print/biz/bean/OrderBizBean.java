/*
 * Carries the data for an order ticket: shop, date and time, table or serial number, staff, totals
 * and the dish list, all as display text.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * 下单小票参数实体类
 */
public class OrderBizBean {

    public String shopName;       // 店名
    public String date;           // 日期
    public String time;           // 时间
    public String tableNoOrSerialNo; // 桌号或流水号
    public String orderNo;        // 订单号
    public String employee;          // 员服人
    public String totalNum;       // 总份数
    public String totalPrice;     // 总金额（合计）
    public List<Dish> dishList;   // 菜品列表
    /**
     * note and action start as empty strings; every other field stays null until it is set.
     */
    public String note = "";
    public String action = "";
    public static ChangeQuickRedirect changeQuickRedirect;
}
