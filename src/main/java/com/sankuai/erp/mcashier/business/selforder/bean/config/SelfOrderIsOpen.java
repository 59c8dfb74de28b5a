package com.sankuai.erp.mcashier.business.selforder.bean.config;

/**
 * Whether QR ordering is switched on for the shop ({@code isOpenDcCode} of the business setting).
 */
public enum SelfOrderIsOpen {
    CLOSE(0),
    OPEN(1);

    private final int value;

    SelfOrderIsOpen(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
