package com.components.erp.lib.settle.bean;

/**
 * Settlement submission body, converted by Retrofit as the POST body of submitSettle, covering
 * shop identity, location, area and category.
 */
public class SettlePoiReq {

    public String fingerPrint;
    public int businessType;
    public String name;
    public int category;
    public int channel;
    public int cooperationMode;
    public String brand;
    public String address;
    public double longitude;
    public double latitude;
    public String extra;
    public String adAreaId;
    public String adAreaName;
    /**
     * Nested third-party identity details sent along with the request.
     */
    public ThirdParty thirdParty;

}
