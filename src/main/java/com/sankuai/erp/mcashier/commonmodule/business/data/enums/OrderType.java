package com.sankuai.erp.mcashier.commonmodule.business.data.enums;

import java.io.Serializable;

/**
 * Where an order comes from: goods billing, plain amount receiving, or a table.
 */
public enum OrderType implements Serializable {
    /**
     * Values are the ordinals plus one, but code should read getValue rather than ordinal().
     */
    BILLING(1),
    RECEIVE(2),
    TABLE(3);

    private final int value;

    OrderType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
