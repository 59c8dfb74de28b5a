/*
 * Adapts the order time-selection block for settlement dates, with a day-only date pattern and
 * custom start offsets for the month and week presets.
 */
package com.sankuai.erp.mcashier.business.income.presentation.view;

import android.content.Context;
import android.util.AttributeSet;

import com.sankuai.erp.mcashier.business.order.filter.block.OrderTimeSelectBlock;

public class SettlementTimeFilter extends OrderTimeSelectBlock {
    public SettlementTimeFilter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 使用 yyyy-MM-dd 日期格式
     */
    @Override
    public void setDateFormat() {
        // Sets the inherited pattern field rather than returning a value, so date text has no time
        // part.
        dateFormatPattern = "yyyy-MM-dd";
    }

    /**
     * 经营周期是当前业务日-29天
     *
     * @return 开始日期相对当天的偏移天数
     */
    @Override
    public int getMonthStartOffset() {
        // E.g. if the current business day is the 30th, the start is the 1st, 29 days earlier.
        return -29;
    }

    /**
     * 本周从当前业务日-6天开始
     *
     * @return 开始日期相对当天的偏移天数
     */
    @Override
    public int getWeekStartOffset() {
        // E.g. a current business day of the 10th gives a start of the 4th.
        return -6;
    }
}
