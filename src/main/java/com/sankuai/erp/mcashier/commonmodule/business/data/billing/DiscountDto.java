/*
 * A Serializable record for one discount: value, strategy type, amount after discount, campaign id
 * and text, and the dimension it applies to.
 */
package com.sankuai.erp.mcashier.commonmodule.business.data.billing;

import java.io.Serializable;

/**
 * Description：优惠信息集合,用于传递生成订单结构Bean与dcm交互
 */
public class DiscountDto implements Serializable {
    public static final int DIMENSION_ORDER = 1;
    public static final int DIMENSION_GOODS = 2;
    public static final int TYPE_CUSTOM_DISCOUNT = 7;
    public static final int TYPE_CUSTOM_REDUCE = 13;
    public long prefValue;   //策略具体数额
    public int prefType;     //具体策略
    public long prefAmount;  //优惠后金额
    public int campaignId = 0;  //系统营销活动id
    public String campaignInfo;  //营销活动信息描述
    /**
     * Defaults to order-level; set it to DIMENSION_GOODS for an item-level discount.
     */
    public int targetType = DIMENSION_ORDER; //优惠维度
}
