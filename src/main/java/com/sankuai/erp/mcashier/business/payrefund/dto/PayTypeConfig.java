/*
 * Holds one limit: the largest number of accounting types that may be enabled at once.
 */
package com.sankuai.erp.mcashier.business.payrefund.dto;

public class PayTypeConfig {

    /**
     * 最大可用的账务类型的数量
     */
    public int maxEnabledAccountingTypeCount;
}
