package com.sankuai.erp.mcashier.commonmodule.business.data.enums;

import java.io.Serializable;

/**
 * Ways a sale is paid, as the checkout hands them to the pay screens; a value is the matching
 * OrderPayEnum value, as a pay result records it (PaymentPosResult).
 */
public enum PayType implements Serializable {
    /**
     * Values match OrderPayEnum (Cash 3, WeChat 1) and not OrderFinishedPayType, where Cash is 1.
     */
    Cash(3),
    WeChat(1),
    AliPay(2),
    BankCard(5),
    Scan(7),
    GroupPurchase(6);

    private final int value;

    PayType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The {@code pay_type} the external POS cashier app takes: 1 bank card, 2 WeChat, 3 Alipay,
     * 4 scan (either wallet); 0 for ways the POS cashier does not take.
     */
    public static int getPosValue(PayType payType) {
        if (payType == null) {
            return 0;
        }
        switch (payType) {
            case BankCard:
                return 1;
            case WeChat:
                return 2;
            case AliPay:
                return 3;
            case Scan:
                return 4;
            // Cash and GroupPurchase land here as 0, the same as a null payType.
            default:
                return 0;
        }
    }
}
