package com.sankuai.paycenter.scancode.contants;

/**
 * Pay state of a trade as the pay server reports it ({@code PayStatus.payStatus}, and
 * {@code RefundStatus.state} after a cancel). Any other value means the trade is still paying.
 */
public enum OnlinePayStatusEnum {
    /**
     * Codes are matched by value; 0 is also the state while payment is pending.
     */
    PAYING(0),
    PAID(1),
    FAILED(2),
    INVALIDPAY(3),
    CANCELED(4);

    private final int payStatus;

    OnlinePayStatusEnum(int payStatus) {
        this.payStatus = payStatus;
    }

    public int getPayStatus() {
        return payStatus;
    }
}
