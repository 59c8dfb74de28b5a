package com.components.erp.lib.settle.bean;

/**
 * Settlement submission reply: the created shop id and a bind flag.
 */
public class SettlePoiResp {

    public String poiId;
    public boolean bindResult; //是否绑定

}
