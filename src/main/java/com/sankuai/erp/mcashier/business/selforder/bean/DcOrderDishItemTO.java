/*
 * Groups one product entry of an order: spu id and name, a kind code, combo count and prices, the
 * ordering user, a dish number, and a list of DcOrderDishTO rows under skues. Getters and setters
 * store and return values unchanged.
 */
package com.sankuai.erp.mcashier.business.selforder.bean;

import java.util.List;

public class DcOrderDishItemTO {
    private int spuId;
    private String spuName;
    private int kind;
    private String userId;
    /**
     * comboCount is a double while comboPrice and comboActualPrice are ints, so a count such as
     * 1.5 can be held but prices are whole numbers only.
     */
    private double comboCount;
    private int comboPrice;
    private int comboActualPrice;
    /**
     * The skues list is kept by reference, and nothing checks that each row's spuId, userId or
     * dishNo matches this item's own fields.
     */
    private List<DcOrderDishTO> skues;
    private int userType;
    private String dishNo;

    public int getSpuId() {
        return spuId;
    }

    public void setSpuId(int spuId) {
        this.spuId = spuId;
    }

    public String getSpuName() {
        return spuName;
    }

    public void setSpuName(String spuName) {
        this.spuName = spuName;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public double getComboCount() {
        return comboCount;
    }

    public void setComboCount(double comboCount) {
        this.comboCount = comboCount;
    }

    public int getComboPrice() {
        return comboPrice;
    }

    public void setComboPrice(int comboPrice) {
        this.comboPrice = comboPrice;
    }

    public int getComboActualPrice() {
        return comboActualPrice;
    }

    public void setComboActualPrice(int comboActualPrice) {
        this.comboActualPrice = comboActualPrice;
    }

    public List<DcOrderDishTO> getSkues() {
        return skues;
    }

    public void setSkues(List<DcOrderDishTO> skues) {
        this.skues = skues;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getDishNo() {
        return dishNo;
    }

    public void setDishNo(String dishNo) {
        this.dishNo = dishNo;
    }
}
