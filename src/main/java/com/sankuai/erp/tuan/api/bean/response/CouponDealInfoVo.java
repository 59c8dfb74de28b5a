/*
 * Describes one deal on the response side: its title, prices and sellable count, plus a map from a
 * cashier key to the coupon code and price details behind it.
 */
package com.sankuai.erp.tuan.api.bean.response;

import java.io.Serializable;
import java.util.Map;

/**
 * #(#)CouponDealInfoVo
 * 优惠券产品的信息
 */
public class CouponDealInfoVo implements Serializable {

    //团单实际能成交的总-券张数
    public int availableCount;

    //团单ID
    public int dealId;

    //团单标题
    public String dealTitle;

    //团单对应券的成交价
    public int dealBuyPrice;

    //团单券对应的原价
    public int dealOriginPrice;

    //团单的ID
    public String dealGoodsId;
    /**
     * 团单的详细信息，请注意，在团单召回的场景，存储的是所有团单去预校验的每一张券的结果
     * 的最低的价格结果，如果是核销场景，存储的是待核销券的张数和对应的价格
     */
    public Map<String /*收银标识 */
            , CouponInfoVo /*实际券code和对应的成交信息*/> couponInfoVoMap;

    public String prepareCouponCode;

}
