package com.components.erp.lib.settle.bean;

/**
 * Tenant check result: a success flag plus the settled shop record.
 */
public class TenantState {

    public boolean success;
    public SettledPoi poi;
}
