/*
 * Bind parameters; businessType 3 and channel 1300 match the defaults that posSettle requests
 * carry.
 */
package com.sankuai.erp.mcashier.settle.lib.settle.bean;

/**
 * 绑定流程所需参数
 */

public class BindPosReq {

    /**
     * 结算进件业务类型
     */
    public int businessType = 3;

    /**
     * 进件渠道
     */
    public int channel = 1300;

    public String openId;

}
