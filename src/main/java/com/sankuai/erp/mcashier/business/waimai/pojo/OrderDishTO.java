/*
 * Serializable line item of an order, tied to it by orderId and numbered by serialNo. It carries
 * sku and spu identity, price fields as int and a quantity.
 */
package com.sankuai.erp.mcashier.business.waimai.pojo;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * 菜品信息
 */
public class OrderDishTO implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String orderId;
    public int serialNo;
    public int skuId;
    public String skuNo;
    public int cartId;
    public int spuId;
    public String spuName;
    public String name;
    public int price;
    public int parentType;
    public int parentNo;
    public int groupId;
    public int type;
    public int temp;
    /**
     * count is a double, unlike the int spuCount and boxCount, so a fractional quantity can be
     * held here.
     */
    public double count;
    public int boxTotalPrice;
    public int boxCount;
    public int spuCount;
    public String specs;
    public String attrs;
    /**
     * Four price figures sit side by side; nothing here derives one from another, so each must be
     * filled by the source.
     */
    public int totalPrice;
    public int actualPrice;
    public int apportionPrice;
    public int revisedPrice;
    public int reviseType;
    public String reason;
    public int status;
    public int creator;
    public long createdTime;
    public int modifier;
    public long modifyTime;
    public boolean serving;
    public String comment;
    public String userId;
    public boolean isCombo;
}
