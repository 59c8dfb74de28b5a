package com.sankuai.erp.mcashier.business.payment;

import com.sankuai.erp.mcashier.commonmodule.business.data.enums.PayType;

/**
 * Pay method numbers of the POS cashier app.
 */
public final class PosPayType {
    private PosPayType() {
    }

    public static int getPosPayType(PayType payType) {
        // Delegates to PayType.getPosValue; the mapping and null handling are there.
        return PayType.getPosValue(payType);
    }
}
