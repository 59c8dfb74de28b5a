package com.components.erp.lib.base;

/**
 * Store of the signed-in account as the takeout binding reads it; passes on to AccountDelegate.
 */
public final class BaseConfig {

    private static final BaseConfig INSTANCE = new BaseConfig();

    public static BaseConfig getInstance() {
        return INSTANCE;
    }

    /**
     * The store is read on every call, so it follows an account switch.
     */
    public String getPoiId() {
        return AccountDelegate.getInstance().getPoiId();
    }
}
