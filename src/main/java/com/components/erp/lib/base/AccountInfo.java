package com.components.erp.lib.base;

/**
 * Store and tenant of the signed-in account for logging; passes on to AccountDelegate.
 */
public final class AccountInfo {

    /**
     * The class holds no state, so each getter reads whatever account the delegate holds at call
     * time.
     */
    private static final AccountInfo INSTANCE = new AccountInfo();

    public static AccountInfo getInstance() {
        return INSTANCE;
    }

    public String getPoiId() {
        return AccountDelegate.getInstance().getPoiId();
    }

    /**
     * This returns the same value as AccountManager.getTenantId and ErpContext.getPartKey2.
     */
    public String getPartKey2() {
        return AccountDelegate.getInstance().getPartKey2();
    }

    public String getBizAccountId() {
        return AccountDelegate.getInstance().getBizAccountId();
    }

    public String getRole() {
        return AccountDelegate.getInstance().getRole();
    }

    public String getLoginName() {
        return AccountDelegate.getInstance().getLoginName();
    }
}
