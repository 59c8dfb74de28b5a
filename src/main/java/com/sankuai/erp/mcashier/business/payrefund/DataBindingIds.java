package com.sankuai.erp.mcashier.business.payrefund;

/**
 * Binding variable ids of the app (what a BR class holds), numbered in name order with _all as 0.
 */
public final class DataBindingIds {
    /**
     * Ids follow name order. Adding a variable shifts the number of every name after it.
     */
    public static final int _all = 0;
    public static final int accountInfo = 1;
    public static final int handler = 2;
    public static final int model = 3;
    public static final int statusModel = 4;
    public static final int uiHandler = 5;
    public static final int viewHolder = 6;
    public static final int viewModel = 7;

    private DataBindingIds() {
    }
}
