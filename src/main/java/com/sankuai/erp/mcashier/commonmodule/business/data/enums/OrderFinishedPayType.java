package com.sankuai.erp.mcashier.commonmodule.business.data.enums;

/**
 * The {@code type} sent with {@code POST /api/v1/orders/{orderId}/finished}: how the order was
 * settled.
 */
public enum OrderFinishedPayType {
    /**
     * The numbers differ from OrderPayEnum: Cash is 1 here but 3 there.
     */
    None(0),
    Cash(1),
    WeChat(2),
    AliPay(3),
    QrCodeCard(4),
    QrCodeMark(5),
    BankCard(6);

    private final int value;

    OrderFinishedPayType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
