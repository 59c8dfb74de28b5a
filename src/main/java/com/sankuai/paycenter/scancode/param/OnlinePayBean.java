package com.sankuai.paycenter.scancode.param;

/**
 * The trade an {@link OnlinePayResult} belongs to.
 */
public class OnlinePayBean {
    /**
     * orderId is null if never set; tradeNo and payed then read 0, not null.
     */
    private long tradeNo;
    private String orderId;
    private int payed;

    public long getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(long tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getPayed() {
        return payed;
    }

    public void setPayed(int payed) {
        this.payed = payed;
    }
}
