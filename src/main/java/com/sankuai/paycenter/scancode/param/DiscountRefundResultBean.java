package com.sankuai.paycenter.scancode.param;

/**
 * Result of the pay server's DiscountRefund call: the trade it was made on and its state.
 */
public class DiscountRefundResultBean {
    /**
     * Both fields are primitives, so a value never set reads as 0, never null.
     */
    private long tradeNo;
    private int state;

    public long getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(long tradeNo) {
        this.tradeNo = tradeNo;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
