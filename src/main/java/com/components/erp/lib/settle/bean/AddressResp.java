package com.components.erp.lib.settle.bean;

/**
 * Address entry returned by the location lookup, with id and names.
 */
public class AddressResp {

    public int id;
    public String chineseFullName;
    public String chineseName;

}
