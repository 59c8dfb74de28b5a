package com.sankuai.paycenter.scancode.contants;

/**
 * Refund states from the pay server: {@code RefundStatus.refundState} of the refund query uses
 * REFUND_SUCCESS / REFUND_FAILED / REFUNDING, {@code RefundStatus.state} of the refund request uses
 * the trade-state values (the "_2" ones and the cancel / close states).
 */
public enum RefundStatusEnum {
    /**
     * Codes 0 to 2 are refund-query states; 10 and up are refund-request trade states.
     */
    REFUNDING(0),
    REFUND_SUCCESS(1),
    REFUND_FAILED(2),
    REFUNDING_2(10),
    REFUND_SUCCESS_2(11),
    REFUND_FAILED_2(12),
    CANCELING(13),
    CANCELED(14),
    CANCEL_FAILED(15),
    ORDER_PAY_FAILED(16),
    ORDER_CLOSED(17);

    private final int status;

    RefundStatusEnum(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
