package com.sankuai.erp.mcashier.commonmodule.business.expaccount.bean;

/**
 * One experience account as AccountMap holds it by environment name: merchant number (tenant) and
 * account name to sign in with.
 */
public class AccountInfo {
    /**
     * There are no setters, so both values are null on an instance made with new.
     */
    private String tenantId;
    private String accountId;

    public String getTenantId() {
        return tenantId;
    }

    public String getAccountId() {
        return accountId;
    }
}
