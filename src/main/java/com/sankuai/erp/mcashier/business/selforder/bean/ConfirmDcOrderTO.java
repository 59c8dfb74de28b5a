/*
 * Carries the result of confirming an order: a result code, the order id, a failure flag, tips
 * text, a local id, a package id and a count of failed dishes. Each value has a matching boolean
 * flag recording whether it was set. Each flag lives in its own field with its own setter,
 * separate from the value it describes.
 */
package com.sankuai.erp.mcashier.business.selforder.bean;

public class ConfirmDcOrderTO {

    private int code;
    private long dcOrderId;
    /**
     * Only a size is kept, not the dishes themselves, and its flag is setFailDishList, named after
     * the list rather than the size.
     */
    private int failDishListSize;
    /**
     * failure and setFailure both default to false, so a fresh object cannot tell an unset failure
     * from an explicit false unless the flag is also written.
     */
    private boolean failure;
    private String localId;
    private int packageId;
    /**
     * The set flags are independent of the values. For example, setCode(3) leaves isSetCode()
     * false until setSetCode(true) is also called, so a reader that checks a flag first needs both
     * written.
     */
    private boolean setCode;
    private boolean setDcOrderId;
    private boolean setFailDishList;
    private boolean setFailure;
    private boolean setLocalId;
    private boolean setPackageId;
    private boolean setTips;
    private String tips;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public long getDcOrderId() {
        return dcOrderId;
    }

    public void setDcOrderId(long dcOrderId) {
        this.dcOrderId = dcOrderId;
    }

    public int getFailDishListSize() {
        return failDishListSize;
    }

    public void setFailDishListSize(int failDishListSize) {
        this.failDishListSize = failDishListSize;
    }

    public boolean isFailure() {
        return failure;
    }

    public void setFailure(boolean failure) {
        this.failure = failure;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public boolean isSetCode() {
        return setCode;
    }

    public void setSetCode(boolean setCode) {
        this.setCode = setCode;
    }

    public boolean isSetDcOrderId() {
        return setDcOrderId;
    }

    public void setSetDcOrderId(boolean setDcOrderId) {
        this.setDcOrderId = setDcOrderId;
    }

    public boolean isSetFailDishList() {
        return setFailDishList;
    }

    public void setSetFailDishList(boolean setFailDishList) {
        this.setFailDishList = setFailDishList;
    }

    public boolean isSetFailure() {
        return setFailure;
    }

    public void setSetFailure(boolean setFailure) {
        this.setFailure = setFailure;
    }

    public boolean isSetLocalId() {
        return setLocalId;
    }

    public void setSetLocalId(boolean setLocalId) {
        this.setLocalId = setLocalId;
    }

    public boolean isSetPackageId() {
        return setPackageId;
    }

    public void setSetPackageId(boolean setPackageId) {
        this.setPackageId = setPackageId;
    }

    public boolean isSetTips() {
        return setTips;
    }

    public void setSetTips(boolean setTips) {
        this.setTips = setTips;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
