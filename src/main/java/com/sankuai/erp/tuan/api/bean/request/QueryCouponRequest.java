/*
 * Body of the prepare call; getBean fills in the coupon code and pay method given by the caller,
 * the device IP from NetworkUtil and default base info from SmartPayBaseInfoBO.getBean().
 */
package com.sankuai.erp.tuan.api.bean.request;

import com.sankuai.erp.mcashier.platform.util.NetworkUtil;

public class QueryCouponRequest extends BaseCouponRequest {
    public SmartPayBaseInfoBO baseInfo;
    public String couponNo;
    public String ip;
    public int payMethod;

    public static QueryCouponRequest getBean(String couponNo, int payMethod) {
        QueryCouponRequest queryCouponRequest = new QueryCouponRequest();
        queryCouponRequest.couponNo = couponNo;
        queryCouponRequest.payMethod = payMethod;
        queryCouponRequest.ip = NetworkUtil.getIp();
        queryCouponRequest.baseInfo = SmartPayBaseInfoBO.getBean();
        return queryCouponRequest;
    }
}
