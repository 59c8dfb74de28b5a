package com.sankuai.erp.mcashier.commonmodule.business.data.enums;

/**
 * Pay method recorded on an order (bill {@code payType}, refund {@code payMethod}); the numbers are
 * those of an income flow's {@code paymentMethod} (IncomeLabels), which a flow's refund hands on.
 */
public enum OrderPayEnum {
    /**
     * Declaration order is not value order: CASH comes first but has value 3. Always go by
     * getValue.
     */
    CASH(3, "现金"),
    WECHAT(1, "微信"),
    ALIPAY(2, "支付宝"),
    BANK_CARD(5, "银行卡"),
    TABLE_CARD(4, "二维码收款"),
    GROUP_PURCHASE(6, "团购"),
    Scan(7, "扫码收款");

    private final int value;
    /**
     * A display label. The enum's own name() still returns the constant's name, such as CASH.
     */
    private final String name;

    OrderPayEnum(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    /**
     * @return the method with this value, or null for a value no method has
     */
    public static OrderPayEnum getByValue(int value) {
        for (OrderPayEnum e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
