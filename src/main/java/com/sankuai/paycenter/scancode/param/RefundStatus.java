package com.sankuai.paycenter.scancode.param;

/**
 * Gson-decoded refund result. There are no annotations, so the JSON keys are the field names
 * refundStatus, tradeno, refundno and state.
 */
public class RefundStatus {
    private int refundStatus;
    private long tradeno;
    private long refundno;
    private int state;

    /**
     * These accessors read and write refundStatus, so the JSON key stays "refundStatus" even
     * though the method names say "state".
     */
    public int getRefundState() {
        return refundStatus;
    }

    public void setRefundState(int refundState) {
        this.refundStatus = refundState;
    }

    public long getTradeno() {
        return tradeno;
    }

    public void setTradeno(long tradeNo) {
        this.tradeno = tradeNo;
    }

    public long getRefundno() {
        return refundno;
    }

    public void setRefundno(long erpOrderNo) {
        this.refundno = erpOrderNo;
    }

    public int getState() {
        return state;
    }

    public void setState(int status) {
        this.state = status;
    }

}
