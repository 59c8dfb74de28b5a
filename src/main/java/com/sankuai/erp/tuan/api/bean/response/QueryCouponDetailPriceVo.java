/*
 * Pairs a coupon code with its real price in a validation response.
 */
package com.sankuai.erp.tuan.api.bean.response;

import java.io.Serializable;

/**
 * #(#)QueryCouponDetailPriceVo
 * 校验订单的时候返回的部分参数
 */
public class QueryCouponDetailPriceVo implements Serializable {

    public int realPrice;

    public String couponCode;
}
