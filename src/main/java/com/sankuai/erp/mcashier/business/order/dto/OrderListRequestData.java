package com.sankuai.erp.mcashier.business.order.dto;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Order list query conditions chosen on the filter screen: each value is a comma-joined list of
 * codes (or a date), sent under the key of the same name; null means no condition.
 */
public class OrderListRequestData implements Serializable {
    /**
     * Any non-empty field makes isEmpty false. The class is Serializable, so every field must stay
     * a serializable type.
     */
    private String orderSources;
    private String businessTypes;
    private String statuses;
    private String payMethods;
    private String cashierIds;
    private String merchantTypes;
    private String paySources;
    /**
     * Dates stay strings here; this class only checks whether they are empty.
     */
    private String beginDate;
    private String endDate;

    public String getOrderSources() {
        return orderSources;
    }

    public void setOrderSources(String orderSources) {
        this.orderSources = orderSources;
    }

    public String getBusinessTypes() {
        return businessTypes;
    }

    public void setBusinessTypes(String businessTypes) {
        this.businessTypes = businessTypes;
    }

    public String getStatuses() {
        return statuses;
    }

    public void setStatuses(String statuses) {
        this.statuses = statuses;
    }

    public String getPayMethods() {
        return payMethods;
    }

    public void setPayMethods(String payMethods) {
        this.payMethods = payMethods;
    }

    public String getCashierIds() {
        return cashierIds;
    }

    public void setCashierIds(String cashierIds) {
        this.cashierIds = cashierIds;
    }

    public String getMerchantTypes() {
        return merchantTypes;
    }

    public void setMerchantTypes(String merchantTypes) {
        this.merchantTypes = merchantTypes;
    }

    public String getPaySources() {
        return paySources;
    }

    public void setPaySources(String paySources) {
        this.paySources = paySources;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * True when no condition is set.
     */
    public boolean isEmpty() {
        // Empty strings count as unset just like null, so a field set to "" does not make the
        // conditions active.
        return TextUtils.isEmpty(orderSources)
                && TextUtils.isEmpty(businessTypes)
                && TextUtils.isEmpty(statuses)
                && TextUtils.isEmpty(payMethods)
                && TextUtils.isEmpty(cashierIds)
                && TextUtils.isEmpty(merchantTypes)
                && TextUtils.isEmpty(paySources)
                && TextUtils.isEmpty(beginDate)
                && TextUtils.isEmpty(endDate);
    }
}
