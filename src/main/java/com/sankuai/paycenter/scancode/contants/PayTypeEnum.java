package com.sankuai.paycenter.scancode.contants;

/**
 * Wallet that paid a trade, as the pay server reports it in {@code PayStatus.payType}.
 */
public enum PayTypeEnum {
    /**
     * Codes 1 and 2; other values match neither wallet.
     */
    WEIXIN(1),
    ALIPAY(2);

    private final int type;

    PayTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
