package com.sankuai.erp.mcashier.business.selforder.bean;

/**
 * Tabs of the self-order screen in tab order: new orders, orders waiting for payment.
 */
public enum SelfHelpTabType {
    NEW_ORDER,
    WAITING_PAY
}
