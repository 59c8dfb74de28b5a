package com.sankuai.erp.mcashier.commonmodule.business.data.order.enums;

/**
 * Takeout order status used by the takeout order filter; the codes are the takeout server's order
 * status codes (1000 new, 1100 to deliver, 1200 delivering, 1300 complete, 1400 invalid).
 */
public enum OrderStateWaimaiEnum {
    /**
     * Codes step by 100 from 1000. There is no lookup method, so matching a server code means
     * comparing getValue().
     */
    NEW(1000, "新订单"),
    WILL_SEND(1100, "待配送"),
    SENDING(1200, "配送中"),
    COMPLETE(1300, "已完成"),
    INVALID(1400, "已取消");

    private final int value;
    private final String name;

    OrderStateWaimaiEnum(int value, String name) {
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
