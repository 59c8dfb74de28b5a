/*
 * Holds the totals for one date in the income list: income and outcome are kept as two separate
 * longs. No net value is stored or worked out here.
 */
package com.sankuai.erp.mcashier.business.income.dto;

/**
 * 日期收入统计
 */
public class IncomeSummariesVO {

    /**
     * 日期（毫秒时间戳）
     */
    private long date;
    /**
     * 收入总计
     */
    private long income;
    /**
     * 支出总计
     */
    private long outcome;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getIncome() {
        return income;
    }

    public void setIncome(long income) {
        this.income = income;
    }

    public long getOutcome() {
        return outcome;
    }

    public void setOutcome(long outcome) {
        this.outcome = outcome;
    }
}
