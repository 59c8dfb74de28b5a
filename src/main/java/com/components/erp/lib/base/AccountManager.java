package com.components.erp.lib.base;

/**
 * Store and tenant of the signed-in account; passes on to AccountDelegate.
 */
public final class AccountManager {

    private static final AccountManager INSTANCE = new AccountManager();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    /**
     * This is another name for getInstance; both return the same object.
     */
    public static AccountManager get() {
        return INSTANCE;
    }

    public String getPoiId() {
        return AccountDelegate.getInstance().getPoiId();
    }

    /**
     * The tenant (merchant number) is the account's part key.
     */
    public String getTenantId() {
        // The value comes from the same source as AccountInfo.getPartKey2 and
        // ErpContext.getPartKey2.
        return AccountDelegate.getInstance().getPartKey2();
    }
}
