package com.sankuai.erp.tuan.api.bean.response;

import java.io.Serializable;

/**
 * #(#)QueryCouponDetailResInfoVo
 * 优惠券详情信息，（并不是券码详情）
 */
public class QueryCouponDetailResInfoVo implements Serializable {

    //团购券的类型 普通券，快抢券
    public int couponType;

    //团购券的主键
    public int dealId;

    //团单原价 单位分
    public int dealOriginPrice;

    //团单售价 单位分
    public int dealBuyPrice;

    //团单标题
    public String dealTitle;

    //团购券的code字段
    public String couponNo;

    //可成交的张数
    public int availableCount;

}
