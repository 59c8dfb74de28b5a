package com.sankuai.erp.mcashier.business.waimai.push;

/**
 * Kind of a takeout push message ({@link WmOrderPush#type}): a new order, a refund request or a
 * cancelled order.
 */
public enum WmPushTypeEnum {
    /**
     * These are the numbers a push message's type carries. There is no lookup by number here.
     */
    NEW(1),
    REFUND(2),
    CANCEL(3);

    private final int type;

    WmPushTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
