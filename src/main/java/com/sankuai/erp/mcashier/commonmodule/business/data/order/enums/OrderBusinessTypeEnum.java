package com.sankuai.erp.mcashier.commonmodule.business.data.order.enums;

/**
 * Business type of an order ({@code businessType} of bills and details). Codes 1-6 are the server
 * codes that SelfOrderBizUtils maps; group-purchase orders come after them.
 */
public enum OrderBusinessTypeEnum {
    /**
     * Codes must stay unique, because getByValue returns the first match.
     */
    SNACK(1, "快餐"),
    TABLE(2, "桌台"),
    MEITUAN_TAKOUT(3, "美团外卖"),
    ELEMA_TAKOUT(4, "饿了么外卖"),
    RECEIVE_MONEY(5, "收款"),
    BARCODE_TABLE(6, "桌台码"),
    GROUP_PURCHASE(7, "团购");

    private final int value;
    private final String name;

    OrderBusinessTypeEnum(int value, String name) {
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
     * @return the type with this code, or null for an unknown code
     */
    public static OrderBusinessTypeEnum getByValue(int value) {
        // This is a linear scan over seven codes. Any other code, 0 included, matches nothing and
        // gives null, so callers must check for null.
        for (OrderBusinessTypeEnum e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
