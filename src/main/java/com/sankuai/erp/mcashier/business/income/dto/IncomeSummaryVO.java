/*
 * Carries the income overview that IncomeApi.getIncomeSummary returns: totals for today, the week
 * and the month, today's order count and a list of amounts for the recent week. Each field is set
 * and read back through its own accessor, with nothing derived or checked in between.
 */
package com.sankuai.erp.mcashier.business.income.dto;

import java.util.List;

public class IncomeSummaryVO {
    /**
     * 今日金额
     */
    private long todayAmount;
    /**
     * 本周金额
     */
    private long weekAmount;
    /**
     * 本月金额
     */
    private long monthAmount;
    /**
     * 今日订单数
     */
    private int todayOrderCount;
    /**
     * 近一周统计
     */
    private List<Integer> weekAmountDetail;

    /**
     * Leaves the totals and count at 0 and the week list null until set.
     */
    public IncomeSummaryVO() {
    }

    public void setTodayAmount(int todayAmount) {
        this.todayAmount = todayAmount;
    }

    public long getTodayAmount() {
        return todayAmount;
    }

    public void setWeekAmount(int weekAmount) {
        this.weekAmount = weekAmount;
    }

    public long getWeekAmount() {
        return weekAmount;
    }

    public void setMonthAmount(int monthAmount) {
        this.monthAmount = monthAmount;
    }

    public long getMonthAmount() {
        return monthAmount;
    }

    public int getTodayOrderCount() {
        return todayOrderCount;
    }

    public void setTodayOrderCount(int todayOrderCount) {
        this.todayOrderCount = todayOrderCount;
    }

    public void setWeekAmountDetail(List<Integer> weekAmountDetail) {
        this.weekAmountDetail = weekAmountDetail;
    }

    /**
     * Returns the stored list itself rather than a copy, so any change a caller makes is seen
     * through this object too.
     */
    public List<Integer> getWeekAmountDetail() {
        return weekAmountDetail;
    }

    @Override
    public String toString() {
        // Builds one line of debug text from the three totals and the week list; the list prints
        // through its own toString, and a null list appears as the word null.
        return "IncomeSummaryVO{" +
                ", todayAmount=" + todayAmount +
                ", weekAmount=" + weekAmount +
                ", monthAmount=" + monthAmount +
                ", weekAmountDetail=" + weekAmountDetail +
                '}';
    }
}
