/*
 * One POI entry in the list that getPoiInfo returns for a device sn.
 */
package com.sankuai.erp.mcashier.settle.lib.settle.bean;

public class GetPoiInfoResp {
    public String poiId;
    public String name;
    public String phone;
    public String address;
    public int claimStatus;
}
