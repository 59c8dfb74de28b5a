package com.sankuai.erp.mcashier.commonmodule;

/**
 * Ids of the data-binding variables of this module (what the data-binding compiler would
 * generate): 0 for "all", then the names in alphabetical order.
 */
public class BR {
    /**
     * Ids follow the alphabetical order of the names. Adding a variable shifts every later id, so
     * use the constants, never the numbers.
     */
    public static final int _all = 0;
    public static final int accountInfo = 1;
    public static final int activity = 2;
    public static final int handler = 3;
    public static final int model = 4;
    public static final int phoneObservable = 5;
    public static final int poiInfo = 6;
    public static final int shopItem = 7;
    public static final int statusModel = 8;
    public static final int uiHandler = 9;
    public static final int viewHolder = 10;
    public static final int viewModel = 11;
}
