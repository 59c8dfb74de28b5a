/*
 * Body for finishing a coupon order; TuanChooseViewModel fills orderId and orderVersion from the
 * created order, and the coupon fields from the consume result.
 */
package com.sankuai.erp.tuan.api.bean.request;

import java.util.List;

/**
 * #(#)SubmitCouponOrderRequest
 * 提交订单
 */
public class SubmitCouponOrderRequest {

    public long orderId;

    public int orderVersion;

    public List<String> couponCodes;

    public int couponType;

    public int couponCount;

    public int dealBuyPrice;

    public int dealOriginPrice;

    public int dealId;

    public String dealTitle;

}
