package com.sankuai.erp.tuan.api.bean.response;

import java.io.Serializable;

/**
 * #(#)CreateCouponOrderVo
 * 团购创建订单
 * status 下单状态，0：初始化 1：下单成功 2：下单失败
 * orderId 订单Id
 * orderNo 订单Id的String类型
 * businessType 订单业务类型，1：团购订单
 */
public class CreateCouponOrderVo implements Serializable {

    /**
     * 0 means initialized, 1 means the order was placed and 2 means it failed.
     */
    public int status;

    public long orderId;

    public String orderNo;

    public int businessType;

    /**
     * Must be echoed back to the finish call.
     */
    public int orderVersion;

    public long createTime;

}
