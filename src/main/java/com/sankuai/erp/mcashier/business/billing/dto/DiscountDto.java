package com.sankuai.erp.mcashier.business.billing.dto;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * Serializable discount line holding a type code, its value, the resulting amount and its source
 * campaign. It also records whether the discount applies to the whole order or to goods.
 */
public class DiscountDto implements Serializable {
    public static final int TYPE_CUSTOM_DISCOUNT = 7;
    public static final int TYPE_CUSTOM_REDUCE = 13;
    public static final int DIMENSION_ORDER = 1;
    public static final int DIMENSION_GOODS = 2;
    public static ChangeQuickRedirect changeQuickRedirect;
    public int prefType; //优惠类型
    public long prefValue;//优惠值
    public long prefAmount;
    public int campaignId;//营销活动id
    public String campaignInfo;

    /**
     * Defaults to order level (DIMENSION_ORDER = 1) unless set to DIMENSION_GOODS (2).
     */
    public int targetType = DIMENSION_ORDER;

}
