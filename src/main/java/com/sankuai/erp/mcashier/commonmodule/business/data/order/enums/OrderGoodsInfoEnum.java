package com.sankuai.erp.mcashier.commonmodule.business.data.order.enums;

/**
 * Status of an item line of an order ({@code OrderGoodsRetData.status}): 1 ordered, 2 added,
 * 3 returned, 4 returned together with the order.
 */
public enum OrderGoodsInfoEnum {
    /**
     * There is no lookup method, so compare getValue() with the line's status code.
     */
    NORMAL(1),
    ADD_FOOD(2),
    RETREAT_FOOD(3),
    RETREAT_ORDER_AND_RETREAT_FOOD(4);

    private final int value;

    OrderGoodsInfoEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
