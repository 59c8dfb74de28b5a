package com.sankuai.erp.mcashier.commonmodule.business.data.order.enums;

/**
 * Source of an order ({@code source}): the order filter's "all" choice, orders made at the
 * cashier, self-help (QR) orders and orders from the KDB channel.
 */
public enum OrderBusinessSourceEnum {
    /**
     * SOURCE_ALL, code 1, is the filter's "all" choice. The filter offers only SOURCE_ALL and
     * SOURCE_SELF_HELP, never SOURCE_TYPE_KDB.
     */
    SOURCE_ALL(1, "全部"),
    SOURCE_SELF_HELP(2, "扫码点餐"),
    SOURCE_TYPE_KDB(3, "快点吧");

    private final int value;
    private final String name;

    OrderBusinessSourceEnum(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
