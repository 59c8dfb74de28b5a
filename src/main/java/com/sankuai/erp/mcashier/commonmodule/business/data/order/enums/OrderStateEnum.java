package com.sankuai.erp.mcashier.commonmodule.business.data.order.enums;

/**
 * Status of an order bill ({@code status}); the order filter lists them in this order.
 */
public enum OrderStateEnum {
    UN_PAY(1, "待支付"),
    PAYED(2, "已支付"),
    PAYED_REBATE(3, "部分退款"),
    REFUND(4, "已退款"),
    CANCEL(5, "已取消");

    private final int value;
    private final String name;

    OrderStateEnum(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    /**
     * @return the status with this code; an unknown code gives UN_PAY
     */
    public static OrderStateEnum getStatus(int value) {
        // An unknown code falls back to UN_PAY, not null. Callers need no null check, but an
        // unexpected code reads as unpaid.
        for (OrderStateEnum e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return UN_PAY;
    }
}
