package com.sankuai.erp.mcashier.business.payrefund.dto;

import com.sankuai.erp.mcashier.business.payrefund.R;

/**
 * How a refund goes back: the way it was paid, or in cash. The value is the {@code refundType}
 * sent with the refund.
 */
public enum RefundWayEnum {
    /**
     * The number, not the ordinal, goes with the refund. Reordering entries is therefore harmless,
     * but changing the numbers is not.
     */
    ORIGIN_ROAD(1, R.string.payrefund_refund_way_origin_road),
    MONEY(2, R.string.payrefund_refund_way_money);

    private final int value;
    private final int strId;

    RefundWayEnum(int value, int strId) {
        this.value = value;
        this.strId = strId;
    }

    public int getValue() {
        return value;
    }

    public int getStrId() {
        return strId;
    }
}
