package com.sankuai.paycenter.scancode.param;

/**
 * In/out parameter of every {@code OnlinePaySdkManager} call: the caller fills the trade data,
 * the commands fill status ({@code ReturnBackEnum}), error code and fail reason.
 */
public class OnlinePaySdkParam {
    /**
     * tradeNo is the original trade. refundTradeNo is sent as the refund number of a refund or
     * cancel.
     */
    private long tradeNo;
    private long refundTradeNo;
    private String orderId;
    private String payNo;
    /**
     * One amount for every call: the total fee of a pay and the refund fee of a refund.
     */
    private int payed;
    private boolean quickPay;
    private int source;
    /**
     * PayParamUtils sets this to ReturnBackEnum types (NETWORK_FAILED, BUSINESS_FAILED) and sets
     * errorCode with it.
     */
    private int status;
    private int errorCode;
    private String failReason;
    /**
     * Only the quick-pay body carries payTypeId and merchantSource; the plain pay body leaves them
     * out.
     */
    private int payTypeId;
    private int merchantSource;
    private String refundReason;

    public long getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(long tradeNo) {
        this.tradeNo = tradeNo;
    }

    public long getRefundTradeNo() {
        return refundTradeNo;
    }

    public void setRefundTradeNo(long refundTradeNo) {
        this.refundTradeNo = refundTradeNo;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPayNo() {
        return payNo;
    }

    public void setPayNo(String payNo) {
        this.payNo = payNo;
    }

    public int getPayed() {
        return payed;
    }

    public void setPayed(int payed) {
        this.payed = payed;
    }

    public boolean isQuickPay() {
        return quickPay;
    }

    public void setQuickPay(boolean quickPay) {
        this.quickPay = quickPay;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public int getPayTypeId() {
        return payTypeId;
    }

    public void setPayTypeId(int payTypeId) {
        this.payTypeId = payTypeId;
    }

    public int getMerchantSource() {
        return merchantSource;
    }

    public void setMerchantSource(int merchantSource) {
        this.merchantSource = merchantSource;
    }

    public String getRefundReason() {
        return refundReason;
    }

    public void setRefundReason(String refundReason) {
        this.refundReason = refundReason;
    }

    @Override
    public String toString() {
        // Leaves out payNo and refundReason; every other field is printed.
        return "OnlinePaySdkParam{tradeNo=" + tradeNo + ", refundTradeNo=" + refundTradeNo + ", orderId=" + orderId
                + ", payed=" + payed + ", quickPay=" + quickPay + ", source=" + source + ", status=" + status
                + ", errorCode=" + errorCode + ", failReason=" + failReason + ", payTypeId=" + payTypeId
                + ", merchantSource=" + merchantSource + "}";
    }
}
