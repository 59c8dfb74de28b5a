package com.sankuai.erp.mcashier.income;

import com.sankuai.erp.mcashier.business.BR;

/**
 * Data-binding variable ids used by the income mapper; the same ids as the app's BR (0 is "all").
 */
public final class BrIds {
    /**
     * Each constant copies the BR field of the same name; if that field disappears, this class no
     * longer compiles.
     */
    public static final int all = BR._all;
    public static final int accountInfo = BR.accountInfo;
    public static final int handler = BR.handler;
    public static final int model = BR.model;
    public static final int statusModel = BR.statusModel;
    public static final int uiHandler = BR.uiHandler;
    public static final int viewHolder = BR.viewHolder;
    public static final int viewModel = BR.viewModel;

    private BrIds() {
    }
}
