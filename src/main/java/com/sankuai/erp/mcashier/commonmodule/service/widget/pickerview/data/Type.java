package com.sankuai.erp.mcashier.commonmodule.service.widget.pickerview.data;

/**
 * Which wheels a {@link com.sankuai.erp.mcashier.commonmodule.service.widget.pickerview.DatePickView} shows.
 */
public enum Type {
    /**
     * ALL is what PickerConfig.Builder uses when setType is never called.
     */
    ALL,
    YEAR_MONTH_DAY,
    YEAR_MONTH,
    MONTH_DAY_HOUR_MIN,
    HOURS_MINS,
    YEAR
}
