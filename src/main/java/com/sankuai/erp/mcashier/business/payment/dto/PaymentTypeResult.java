/*
 * Wraps the pay-type codes returned by getPayTypes; the list stays null until set.
 */
package com.sankuai.erp.mcashier.business.payment.dto;

import java.util.List;

/**
 * 服务端返回的可用支付方式
 */
public class PaymentTypeResult {
    private List<Integer> availablePayTypes;

    public List<Integer> getAvailablePayTypes() {
        return availablePayTypes;
    }

    public void setAvailablePayTypes(List<Integer> availablePayTypes) {
        this.availablePayTypes = availablePayTypes;
    }
}
