/*
 * Holds the full record of one income flow as IncomeApi.getIncomeDetail returns it: its ids,
 * amount, status, payment source, merchant and method codes with their display names, refund
 * details, operator and times. It is a plain mutable bean with a public no-argument constructor,
 * so a converter can create it empty and then fill each field. Nothing is validated or derived
 * here, and each getter returns exactly what was last stored.
 */
package com.sankuai.erp.mcashier.business.income.dto;

public class FlowDetailVO {

    /**
     * The string values of these keys equal the names of the orderId, paymentId and paymentType
     * fields; nothing in this class reads them, so they serve callers that pass those values
     * around by key.
     */
    public static final String KEY_ORDER_ID = "orderId";
    public static final String KEY_PAYMENT_ID = "paymentId";
    public static final String KEY_PAYMENT_TYPE = "paymentType";

    /**
     * 订单号
     */
    private long orderId;
    /**
     * 外部唯一业务id
     */
    private long paymentId;
    /**
     * 交易流水号
     */
    private String tradeNo;
    /**
     * 交易金额
     */
    private long amount;
    /**
     * 操作流水状态
     */
    private int state;
    /**
     * 支付源
     */
    private int paymentSource;

    /**
     * 支付源名称
     */
    private String paymentSourceName;
    /**
     * 商户类型
     */
    private int merchantType;
    /**
     * 商户类型名称
     */
    private String merchantTypeName;
    /**
     * 业务类型
     */
    private int businessType;
    /**
     * 支付方式
     */
    private int paymentMethod;
    /**
     * 支付类型
     */
    private int paymentType;

    /**
     * 是否展示【查看订单】功能
     */
    private boolean isShowOrder;
    /**
     * 操作人
     */
    private String operator;
    /**
     * 是否有退款
     */
    private boolean hasRefund;
    /**
     * 可退款金额
     */
    private long availableAmount;
    /**
     * 批次号
     */
    private String batchNo;
    /**
     * 流水描述
     */
    private String comment;
    /**
     * 订单版本号
     */
    private int orderVersion;
    /**
     * 创建时间
     */
    private long createTime;
    /**
     * 关联支付id
     */
    private long relationPaymentId;

    /**
     * Leaves every numeric field at 0, every boolean false and every String null, so any field the
     * source never sets reads back as those defaults.
     */
    public FlowDetailVO() {
    }

    public int getOrderVersion() {
        return orderVersion;
    }

    public void setOrderVersion(int orderVersion) {
        this.orderVersion = orderVersion;
    }

    /**
     * Returns the stored refundable amount unchanged; it is not worked out from amount or
     * hasRefund here, so it reflects only what was set.
     */
    public long getAvailableAmount() {
        return availableAmount;
    }

    public void setAvailableAmount(long availableAmount) {
        this.availableAmount = availableAmount;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    /**
     * Together with getPaymentId this gives a pair of long ids of the same kind
     * IncomeApi.getIncomeDetail takes as its two path values.
     */
    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public long getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(int paymentId) {
        this.paymentId = paymentId;
    }

    /**
     * Stays 0 until set; this class gives the zero value no other meaning.
     */
    public long getRelationPaymentId() {
        return relationPaymentId;
    }

    public void setRelationPaymentId(long relationPaymentId) {
        this.relationPaymentId = relationPaymentId;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    /**
     * Returns the stored amount with no unit conversion or rounding.
     */
    public long getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getPaymentSource() {
        return paymentSource;
    }

    public void setPaymentSource(int paymentSource) {
        this.paymentSource = paymentSource;
    }

    public String getPaymentSourceName() {
        return paymentSourceName;
    }

    public void setPaymentSourceName(String paymentSourceName) {
        this.paymentSourceName = paymentSourceName;
    }

    public int getMerchantType() {
        return merchantType;
    }

    public void setMerchantType(int merchantType) {
        this.merchantType = merchantType;
    }

    public String getMerchantTypeName() {
        return merchantTypeName;
    }

    public void setMerchantTypeName(String merchantTypeName) {
        this.merchantTypeName = merchantTypeName;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public int getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(int paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    /**
     * With the field itself named isShowOrder, the accessors carry a second "is" prefix, so
     * bean-style introspection yields a property named isShowOrder, the same as the field.
     */
    public boolean isIsShowOrder() {
        return isShowOrder;
    }

    public void setIsShowOrder(boolean isShowOrder) {
        this.isShowOrder = isShowOrder;
    }

    /**
     * This flag is stored apart from availableAmount, and nothing here keeps the two consistent.
     */
    public boolean isHasRefund() {
        return hasRefund;
    }

    public void setHasRefund(boolean hasRefund) {
        this.hasRefund = hasRefund;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Returned as stored; no time zone or unit change happens in this class.
     */
    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }
}
