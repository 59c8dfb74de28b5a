package com.sankuai.erp.tuan.api.bean.response;

import java.io.Serializable;

/**
 * #(#)CouponInfoVo
 * 优惠券的实际信息
 */
public class CouponInfoVo implements Serializable {

    //用户预留的券码
    public String couponCode;

    //成交价
    public int couponBuyPrice;

    //原价
    public int couponOriginPrice;

}
