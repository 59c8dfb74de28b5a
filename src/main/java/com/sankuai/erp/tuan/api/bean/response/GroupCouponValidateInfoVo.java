package com.sankuai.erp.tuan.api.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * #(#)GroupCouponValidateInfoVo
 * 申请校验券码返回的数据
 */
public class GroupCouponValidateInfoVo implements Serializable {
    //团购券的实体券码
    public List<String> couponNos;

    //商品名称
    public String goodsName;

    // 优惠券售价，优惠之后的价格，单位分
    public int priceBuy;

    // 优惠券金额原价，单位分
    public int priceOrigin;

    // 实付金额，单位分
    public int realPrice;

    //券的类型
    public int couponType;
}
