package com.components.erp.lib.base;

/**
 * The signed-in account as other modules read it; passes on to AccountDelegate.
 */
public final class ErpContext {

    private static final ErpContext INSTANCE = new ErpContext();

    public static ErpContext getInstance() {
        return INSTANCE;
    }

    /**
     * The account id is the delegate's biz account id, the same value as
     * AccountInfo.getBizAccountId.
     */
    public String getAccountId() {
        return AccountDelegate.getInstance().getBizAccountId();
    }

    public String getPartKey2() {
        return AccountDelegate.getInstance().getPartKey2();
    }
}
