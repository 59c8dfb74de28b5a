package com.sankuai.erp.tuan.api.bean.response;

/**
 * #(#)CouponPrepareVo
 * 券码校验结果
 */
public class CouponPrepareVo {

    /**
     * 团购券的基本信息
     */
    public CouponInfo couponInfo;

}
