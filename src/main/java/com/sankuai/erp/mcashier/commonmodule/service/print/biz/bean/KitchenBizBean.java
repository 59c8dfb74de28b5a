/*
 * Carries the data for a kitchen ticket: order identity, date and time, staff, the dish list and
 * which change the ticket reports.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * 厨打小票参数实体类
 */
public class KitchenBizBean {

    /**
     * Candidate texts for action; KITCHEN_ACTION_NONE is the empty string.
     */
    public static final String KITCHEN_ACTION_CANCEL_ORDER = "撤单";
    public static final String KITCHEN_ACTION_CANCEL_DISH = "退菜";
    public static final String KITCHEN_ACTION_ADD = "加菜";
    public static final String KITCHEN_ACTION_NONE = "";

    /**
     * These flags are text, not booleans, and start empty rather than null, as do totalNum and
     * note; date, time, orderNo and the other fields start null.
     */
    public String isTable = "";
    public String isSelfOrder = "";
    public String date;              // 日期
    public String time;              // 时间
    public String orderNo;           // 订单编号
    public String tableNoOrSerialNo; // 桌号或流水号
    public String totalNum = "";     // 总份数
    public String employee ;         // 员工
    public String note = "";
    public List<Dish> dishList;      // 菜品列表
    public String action;            // 操作类型（加菜 or 退菜 or 撤单）
    public static ChangeQuickRedirect changeQuickRedirect;
}
