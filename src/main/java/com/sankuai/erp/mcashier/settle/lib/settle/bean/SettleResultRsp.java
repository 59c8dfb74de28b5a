/*
 * Response of querySettleResult, pairing the completion and bind flags with the POI summary.
 */
package com.sankuai.erp.mcashier.settle.lib.settle.bean;

/**
 * 结算结果查询返回
 */

public class SettleResultRsp {
    public boolean success; //结算是否完成
    public SettlePoiInfo poi;

    /**
     * 绑定结果
     */
    public boolean bindResult;
}
