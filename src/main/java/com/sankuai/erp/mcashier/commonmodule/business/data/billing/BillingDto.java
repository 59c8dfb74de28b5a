/*
 * Gathers one checkout into a single Serializable object with public fields: order and local ids,
 * amounts, the business and pay types, the auto-oddment rule, the applied promotions, the cart
 * items, the removed items and the order version.
 */
package com.sankuai.erp.mcashier.commonmodule.business.data.billing;

import com.sankuai.erp.mcashier.commonmodule.business.data.order.enums.OrderBusinessTypeEnum;
import com.sankuai.erp.mcashier.commonmodule.business.pay.bean.McashierPayTypeGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BillingDto implements Serializable {
    public long orderId;
    public String localId;
    public String statisticsLocalOrderId;
    public long amount;
    public long needPayAmount;
    public long discountAmount;
    public long changeOddment;
    public String orderNoOrTableNo;
    public String pickupNo;
    public OrderBusinessTypeEnum type;
    public McashierPayTypeGroup payType;
    public String payTypeName;
    public OddmentDto autoOddment;
    /**
     * Only promotions starts as an empty list; items and delItems stay null until assigned, so
     * callers must null-check them.
     */
    public List<DiscountDto> promotions = new ArrayList<>();
    public List<CartItemDto> items;
    public String comment;
    public List<CartItemDto> delItems;//删除的菜品
    public long checkoutTime;
    /**
     * The order version sent back with the bill.
     */
    public int orderVersion;
}
