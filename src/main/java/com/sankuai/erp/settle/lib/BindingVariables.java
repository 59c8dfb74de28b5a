package com.sankuai.erp.settle.lib;

/**
 * Binding variable ids of the takeout-binding screens (what a BR class holds), in name order with
 * ALL as 0.
 */
public final class BindingVariables {
    /**
     * ALL is 0; the rest follow the names in alphabetical order, so adding a name shifts every id
     * after it.
     */
    public static final int ALL = 0;
    public static final int ACCOUNT_INFO = 1;
    public static final int HANDLER = 2;
    public static final int MODEL = 3;
    public static final int STATUS_MODEL = 4;
    public static final int UI_HANDLER = 5;
    public static final int VIEW_HOLDER = 6;
    public static final int VIEW_MODEL = 7;

    private BindingVariables() {
    }
}
