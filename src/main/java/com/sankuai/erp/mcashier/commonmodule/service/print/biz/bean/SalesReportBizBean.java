/*
 * Carries a sales report for a date range: shop, range, print date and time, and one Goods row per
 * item.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * 销售报表
 */
public class SalesReportBizBean {

    public String shopName = "";          // 店铺名称
    public String startDate = "";         // 开始日期
    public String endDate = "";           // 结束日期
    public String duration = "";          // 区间
    public String printDate = "";         // 打印日期
    public String printTime = "";         // 打印时间

    /**
     * Not initialised, so it is null until the caller assigns a list.
     */
    public List<Goods> goodsList;         // 货物信息
    public static ChangeQuickRedirect changeQuickRedirect;
}
