/*
 * Carries a revenue summary for a date range: deal count and total amount, plus lists of paid and
 * refunded amounts by method.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class RevenueSummaryBizBean {

    /**
     * All Strings default to empty text rather than null; the two lists start null, so readers
     * must check them.
     */
    public String shopName = "";          // 店铺名称
    public String startDate = "";         // 开始日期
    public String endDate = "";           // 结束日期
    public String duration = "";          // 区间
    public String dealSummaryCount = "";  // 交易总笔数
    public String dealSummaryMoney = "";  // 交易总金额
    public List<PayMethod> payedList;     // 支付方式列表
    public List<PayMethod> refundList;    // 退款方式列表
    public String printDate = "";         // 打印日期
    public static ChangeQuickRedirect changeQuickRedirect;
}
