/*
 * Serializable bill snapshot holding order identity and version, money totals as longs, kept and
 * deleted cart lines, applied discounts, payment choice, rounding settings and change.
 */
package com.sankuai.erp.mcashier.business.billing.dto;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.enums.OrderBusinessTypeEnum;
import com.sankuai.erp.mcashier.commonmodule.business.data.enums.PayType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BillingDto implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String localId;
    public int orderVersion;
    //bd订单id
    public long orderId;
    public String orderNoOrTableNo;
    //取号
    public String pickupNo;
    public long amount;
    public long discountAmount;
    public long needPayAmount;
    public long checkoutTime;
    public List<CartItemDto> items;
    public List<CartItemDto> delItems;
    /**
     * Starts as an empty list, not null like items and delItems, so callers can add discounts to
     * it straight away.
     */
    public List<DiscountDto> promotions = new ArrayList<>();
    public PayType payType;
    public String payTypeName;
    public String comment;
    public OddmentDto autoOddment;
    public OrderBusinessTypeEnum type;

    public long changeOddment;
}
