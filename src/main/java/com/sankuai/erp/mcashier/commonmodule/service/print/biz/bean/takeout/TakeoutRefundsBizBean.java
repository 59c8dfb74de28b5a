/*
 * Carries the data for a delivery refund slip: order id, date, time, cashier, note and the
 * refunded dishes as flat Dish rows rather than packages.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean.takeout;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean.Dish;

import java.util.List;

public class TakeoutRefundsBizBean {

    public String wmViewOrderId;                         // 平台单号
    public String time;                                 // 订单时间
    public String date;                                 // 日期

    public List<Dish> dishList;                         // 显示退的所有菜（包括套餐）
    public String employee;                             // 收银员

    /**
     * Only note starts as empty text; the other fields start null.
     */
    public String note = "";

    public static ChangeQuickRedirect changeQuickRedirect;
}
