/*
 * Carries the outcome of one payment for an order. It records the payment method, the amount paid
 * and the change in fen, the trade and batch numbers, the order version, the payment source and a
 * count of background uploads. It is a plain holder with a no-argument constructor, an all-field
 * constructor, getters and setters, and no method checks or relates the values. The orderId and
 * amount setters and both constructors first ask PatchProxy for a replacement body and skip their
 * own code when one exists.
 */
package com.sankuai.erp.mcashier.commonmodule.service.db.entity.payment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 支付结果
 *
 */
public class PayResult {
    /**
     * Each PatchProxy check in this class reads this field; the getters and the other setters
     * never consult it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 最大的后台上传次数：20
     */
    public static final int MAX_BACKGROUND_UPLOAD_COUNT = 20;

    /**
     * This is a sentinel for merchantType. The no-argument constructor leaves merchantType at 0,
     * not -1, so an instance holds this value only when the constructor or setMerchantType is
     * given -1.
     */
    public static final int NO_MERCHANT_TYPE = -1;

    /**
     * The order this payment belongs to; it is 0 after the no-argument constructor.
     */
    private long orderId;
    /**
     * 支付方式
     */
    private int type;
    /**
     * 支付金额，分为单位
     */
    private long payed;
    /**
     * 找零金额，分为单位
     */
    private long changeOddment;

    /**
     * 交易号（对于不需要交易号的支付方式，允许为空）
     */
    private String tradeNo;
    /**
     * 批次号（对于不需要批次号的支付方式，可以为空）
     */
    private String batchNo;

    /**
     * 订单版本号
     */
    private int orderVersion;

    /**
     * 支付来源（业务线）
     */
    private int merchantType;

    /**
     * 后台上传次数
     */
    private int backgroundUploadCount;

    /**
     * Every field keeps its Java default: numbers are 0, including merchantType and
     * backgroundUploadCount, and strings are null.
     */
    public PayResult() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dd1d4b8ee249af84c7022203f0d3e612", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dd1d4b8ee249af84c7022203f0d3e612", new Class[0], Void.TYPE);
            return;
        }
    }

    /**
     * Copies the nine arguments straight into the fields without range checks. Amounts are in fen,
     * so 12.50 yuan paid with 0.50 change is payed 1250 and changeOddment 50.
     */
    public PayResult(long orderId, int type, long payed, long changeOddment,
                     String tradeNo, String batchNo, int orderVersion, int merchantType, int backgroundUploadCount) {
        if (PatchProxy.isSupport(new Object[]{new Long(orderId), new Integer(type), new Long(payed), new Long(changeOddment), tradeNo, batchNo, new Integer(orderVersion), new Integer(merchantType), new Integer(backgroundUploadCount)}, this, changeQuickRedirect, false, "41222e6d68aba2d6bef860cf08d53371", 6917529027641081856L, new Class[]{Long.TYPE, Integer.TYPE, Long.TYPE, Long.TYPE, String.class, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(orderId), new Integer(type), new Long(payed), new Long(changeOddment), tradeNo, batchNo, new Integer(orderVersion), new Integer(merchantType), new Integer(backgroundUploadCount)}, this, changeQuickRedirect, false, "41222e6d68aba2d6bef860cf08d53371", new Class[]{Long.TYPE, Integer.TYPE, Long.TYPE, Long.TYPE, String.class, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.orderId = orderId;
        this.type = type;
        this.payed = payed;
        this.changeOddment = changeOddment;
        this.tradeNo = tradeNo;
        this.batchNo = batchNo;
        this.orderVersion = orderVersion;
        this.merchantType = merchantType;
        this.backgroundUploadCount = backgroundUploadCount;
    }

    public long getOrderId() {
        return orderId;
    }

    /**
     * A patch can intercept setOrderId, setPayed and setChangeOddment, but not the other setters
     * or any getter.
     */
    public void setOrderId(long orderId) {
        if (PatchProxy.isSupport(new Object[]{new Long(orderId)}, this, changeQuickRedirect, false, "30d7f4c157677e329f724031bbe8dd36", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(orderId)}, this, changeQuickRedirect, false, "30d7f4c157677e329f724031bbe8dd36", new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        this.orderId = orderId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getPayed() {
        return payed;
    }

    public void setPayed(long payed) {
        if (PatchProxy.isSupport(new Object[]{new Long(payed)}, this, changeQuickRedirect, false, "6d699836022a3872d5e44d8d5e43b084", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(payed)}, this, changeQuickRedirect, false, "6d699836022a3872d5e44d8d5e43b084", new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        this.payed = payed;
    }

    public long getChangeOddment() {
        return changeOddment;
    }

    /**
     * No relation to payed is enforced, so change larger than the amount paid is accepted.
     */
    public void setChangeOddment(long changeOddment) {
        if (PatchProxy.isSupport(new Object[]{new Long(changeOddment)}, this, changeQuickRedirect, false, "904f453ce8537dc4fbbae9ffdb47607e", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(changeOddment)}, this, changeQuickRedirect, false, "904f453ce8537dc4fbbae9ffdb47607e", new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        this.changeOddment = changeOddment;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    /**
     * A null or empty trade number is stored as it is, which the field's rule allows for payment
     * methods without one.
     */
    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public int getOrderVersion() {
        return orderVersion;
    }

    public void setOrderVersion(int orderVersion) {
        this.orderVersion = orderVersion;
    }

    public int getMerchantType() {
        return merchantType;
    }

    /**
     * Any int is accepted, including NO_MERCHANT_TYPE.
     */
    public void setMerchantType(int merchantType) {
        this.merchantType = merchantType;
    }

    public int getBackgroundUploadCount() {
        return backgroundUploadCount;
    }

    /**
     * This is a plain assignment with no cap; nothing here stops the count from passing
     * MAX_BACKGROUND_UPLOAD_COUNT.
     */
    public void setBackgroundUploadCount(int backgroundUploadCount) {
        this.backgroundUploadCount = backgroundUploadCount;
    }
}
