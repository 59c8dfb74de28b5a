package com.sankuai.erp.mcashier.commonmodule.business.data.enums;

/**
 * Pay state of an order's payment as {@code GET /api/v1/payments/{orderId}} reports it.
 */
public enum PayStatue {
    /**
     * Match server statuses by getValue; a status number not listed here has no constant.
     */
    UN_PAYED(0),
    PAYING(1),
    PAYED(2),
    FAIL(3);

    private final int value;

    PayStatue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
