package com.sankuai.erp.tuan.api.bean.response;

import java.io.Serializable;

/**
 * #(#)CouponInfo
 * 优惠券活动信息
 */
public class CouponInfo implements Serializable {

    /**
     * 团购券类型
     */
    public int couponType;

    /**
     * 当前活动可以售卖的最大数量
     */
    public int availableCount;

    /**
     * Together with dealId and prices, this is filled from the prepare response. couponNo is then
     * overwritten with the code the user entered or scanned.
     */
    public String dealTitle;

    /**
     * 团单ID 预校验那里获取
     */
    public int dealId;

    /**
     * 商品的售卖价格
     * 团单售卖价格   预校验那里获取
     */
    public int dealBuyPrice;

    /**
     * 商品的原始价格,券面的金额
     * 团单券对应的原价 预校验那里获取
     */
    public int dealOriginPrice;

    /**
     * 团购券 对应的预留实体券券码
     */
    public String couponNo;

}
