package com.sankuai.erp.mcashier.business.payment.api;

/**
 * Ways offered by the payment chooser; the value is what {@code PaymentFlow.payWithOptions} lists.
 */
public enum PaymentType {
    Cash(1),
    QrCode(2),
    AliPay(3),
    WeChat(4),
    Scan(5),
    BankCard(6);

    private final int value;

    PaymentType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Unknown numbers give null, so callers must check. This overload sits beside the enum's own
     * valueOf(String).
     */
    public static PaymentType valueOf(int value) {
        for (PaymentType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
