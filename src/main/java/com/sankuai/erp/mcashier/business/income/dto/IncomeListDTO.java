/*
 * Wraps the two lists that IncomeApi.getIncome returns together: individual income rows and
 * per-date totals, both held and returned as given.
 */
package com.sankuai.erp.mcashier.business.income.dto;

import java.util.List;

/**
 * 包含流水明细IncomeVO和日期收入IncomeSummariesVO
 */
public class IncomeListDTO {

    /**
     * Stays null until set, so callers must check it before iterating.
     */
    private List<IncomeVO> details;

    private List<IncomeSummariesVO> summaries;

    public List<IncomeVO> getDetails() {
        return details;
    }

    public void setDetails(List<IncomeVO> details) {
        this.details = details;
    }

    public List<IncomeSummariesVO> getSummaries() {
        return summaries;
    }

    public void setSummaries(List<IncomeSummariesVO> summaries) {
        this.summaries = summaries;
    }
}
