package com.sankuai.erp.mcashier.business;

/**
 * Ids of the data-binding variables of this module and the modules it uses (what the data-binding
 * compiler would generate): 0 for "all", then the names in alphabetical order.
 */
public class BR {
    /**
     * 0 means every variable has changed.
     */
    public static final int _all = 0;
    /**
     * The ids must match those used by the binding classes. Inserting a name renumbers every name
     * after it.
     */
    public static final int accountInfo = 1;
    public static final int activity = 2;
    public static final int data = 3;
    public static final int enabled = 4;
    public static final int handler = 5;
    public static final int isOpen = 6;
    public static final int jumpType = 7;
    public static final int model = 8;
    public static final int settingState = 9;
    public static final int status = 10;
    public static final int statusModel = 11;
    public static final int uiHandler = 12;
    public static final int viewHolder = 13;
    public static final int viewModel = 14;
    public static final int vm = 15;
}
