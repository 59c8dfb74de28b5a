/*
 * Plain field holder sent as the POST body of the coupon grant endpoint.
 */
package com.sankuai.erp.tuan.api.bean.request;

public class CouponGrantRequest {
    public String payWay;

    public int totalFee;

    public String poiId;

    public String orderId;

    public int clientType;

    public String deviceId;

    public String clientVersion;

}
