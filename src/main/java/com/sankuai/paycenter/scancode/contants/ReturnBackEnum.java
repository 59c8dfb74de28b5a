package com.sankuai.paycenter.scancode.contants;

/**
 * Outcome the pay SDK hands back in {@code OnlinePaySdkParam.status}.
 */
public enum ReturnBackEnum {
    /**
     * Only SUCCESS, code 0, means the call completed.
     */
    SUCCESS(0),
    BUSINESS_FAILED(1),
    NETWORK_FAILED(2),
    PAYING(3),
    REFUNDING(4);

    private final int type;

    ReturnBackEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
