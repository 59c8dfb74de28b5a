/*
 * POI summary carried in SettleResultRsp.poi for showing a settle result.
 */
package com.sankuai.erp.mcashier.settle.lib.settle.bean;

/**
 * 用于展现结算信息的 POI 信息
 */

public class SettlePoiInfo {
    public String poiId;
    public String name;
    public String address;
}
