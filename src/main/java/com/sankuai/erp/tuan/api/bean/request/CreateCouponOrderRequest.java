/*
 * Body for creating a coupon order: a locally generated id and a total amount.
 */
package com.sankuai.erp.tuan.api.bean.request;

/**
 * #(#)CreateCouponOrderRequest
 * 团购创建订单接口请求参数
 */
public class CreateCouponOrderRequest {

    public String localId;

    public int amount;

}
