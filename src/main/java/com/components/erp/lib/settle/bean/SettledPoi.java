package com.components.erp.lib.settle.bean;

/**
 * Shop identity carried inside a TenantState result.
 */
public class SettledPoi {

    public String poiId;
    public String name;
    public String address;
}
