package com.sankuai.erp.mcashier.business.payment;

import com.sankuai.erp.mcashier.commonmodule.business.data.enums.OrderType;

/**
 * Order type numbers of the POS cashier app: 1 goods billing, 2 amount receiving, 3 table order;
 * 0 when not known.
 */
public final class PosOrderType {
    private PosOrderType() {
    }

    public static int getPosOrderType(OrderType orderType) {
        // The OrderType value passes through unchanged, so its numbers must match the cashier
        // app's. Null gives 0.
        return orderType == null ? 0 : orderType.getValue();
    }
}
