package com.sankuai.erp.mcashier.commonmodule.service.utils;

/**
 * The build flavor this app was made as, set once at start (CashierApplication sets "common"):
 * "common" for phones and tablets, "smart" for smart payment terminals, "pos" for the POS
 * terminals.
 */
public final class AppType {
    public static final String COMMON = "common";
    public static final String SMART = "smart";
    public static final String POS = "pos";

    private static volatile String appType = COMMON;

    private AppType() {
    }

    public static void setAppType(String type) {
        appType = type;
    }

    public static String getAppType() {
        return appType;
    }

    public static boolean isCommon() {
        return COMMON.equals(appType);
    }

    public static boolean isSmart() {
        return SMART.equals(appType);
    }

    public static boolean isPosApp() {
        return POS.equals(appType);
    }
}
