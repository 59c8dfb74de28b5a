/*
 * Describes one ordered sku row: its ids, number and names, the spu it belongs to, combo group,
 * spec and attribute strings, quantity, prices, ordering user, creation time and state codes. It
 * is the element type of DcOrderDishItemTO's skues list. Its fields are plain values with
 * unchecked getters and setters.
 */
package com.sankuai.erp.mcashier.business.selforder.bean;

public class DcOrderDishTO {
    /**
     * skuId is an int id and skuNo is a separate string, and the two are stored independently.
     */
    private int skuId;
    private String skuNo;
    private String skuName;
    private int spuId;
    private String spuName;
    private int comboGroupId;
    /**
     * specs and attrs are single strings with no structure imposed here, and they stay null until
     * set.
     */
    private String specs;
    private String attrs;
    /**
     * count is a double, so fractional quantities such as 0.5 are stored as given, while price and
     * actualPrice hold whole ints.
     */
    private double count;
    private int price;
    /**
     * actualPrice is not computed from price or count; each is set on its own and the two may
     * differ.
     */
    private int actualPrice;
    private String userId;
    private long createdTime;
    private int userType;

    /**
     * The state field uses the spelling statue, as DcOrderBaseTO does, so its accessors are
     * getStatue and setStatue.
     */
    private int statue;
    /**
     * packageId and reasonType are int codes that read zero until set, so an explicit zero cannot
     * be told apart from an unset value.
     */
    private int packageId;
    private int reasonType;
    private String dishNo;

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public String getSkuNo() {
        return skuNo;
    }

    public void setSkuNo(String skuNo) {
        this.skuNo = skuNo;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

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

    public int getComboGroupId() {
        return comboGroupId;
    }

    public void setComboGroupId(int comboGroupId) {
        this.comboGroupId = comboGroupId;
    }

    public String getSpecs() {
        return specs;
    }

    public void setSpecs(String specs) {
        this.specs = specs;
    }

    public String getAttrs() {
        return attrs;
    }

    public void setAttrs(String attrs) {
        this.attrs = attrs;
    }

    public double getCount() {
        return count;
    }

    public void setCount(double count) {
        this.count = count;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(int actualPrice) {
        this.actualPrice = actualPrice;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getStatue() {
        return statue;
    }

    public void setStatue(int statue) {
        this.statue = statue;
    }

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public int getReasonType() {
        return reasonType;
    }

    public void setReasonType(int reasonType) {
        this.reasonType = reasonType;
    }

    public String getDishNo() {
        return dishNo;
    }

    public void setDishNo(String dishNo) {
        this.dishNo = dishNo;
    }
}
