/*
 * Carries the data for a delivery kitchen ticket: serial number, date, time, note and the dishes
 * grouped by package, with no prices or customer data.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean.takeout;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class TakeoutKitchenBizBean {
    public String wmSerialNo;                         // 流水号
    public String date;                             // 日期
    public String time;                             // 时间
    public String note;                             // 注释


    public List<WmPackage> packageList;             // 套餐

    public static ChangeQuickRedirect changeQuickRedirect;
}
