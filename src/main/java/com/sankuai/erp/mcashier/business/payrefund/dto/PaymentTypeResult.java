/*
 * Wraps the list of pay type codes that a merchant may use.
 */
package com.sankuai.erp.mcashier.business.payrefund.dto;

import java.util.List;

public class PaymentTypeResult {

    /**
     * 商户可用的支付方式
     */
    private List<Integer> availablePayTypes;

    /**
     * Returns the stored list itself, so it is null until a list is set.
     */
    public List<Integer> getAvailablePayTypes() {
        return availablePayTypes;
    }

    /**
     * Stores the caller's list reference as given, without copying it.
     */
    public void setAvailablePayTypes(List<Integer> availablePayTypes) {
        this.availablePayTypes = availablePayTypes;
    }
}
