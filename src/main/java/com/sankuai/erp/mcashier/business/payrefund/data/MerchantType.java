package com.sankuai.erp.mcashier.business.payrefund.data;

/**
 * Merchant account a payment went through: 1 the POS merchant, 2 the cashier merchant.
 */
public enum MerchantType {
    MERCHANT_TYPE_POS(1),
    MERCHANT_TYPE_CASHIER(2);

    private final int value;

    MerchantType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * @return true when the value names no merchant type, so the payment cannot be refunded the
     * way it was paid
     */
    public static boolean isIncorrect(int merchantType) {
        // Matching is by value, not by position. Any value other than 1 or 2, including 0, counts
        // as incorrect.
        for (MerchantType type : values()) {
            if (type.value == merchantType) {
                return false;
            }
        }
        return true;
    }
}
