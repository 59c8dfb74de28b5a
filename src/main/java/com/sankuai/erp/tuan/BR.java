package com.sankuai.erp.tuan;

/**
 * Ids of the data-binding variables of this module (what the data-binding compiler would
 * generate): 0 for "all", then the names in alphabetical order.
 */
public class BR {
    /**
     * Binding classes compare setVariable ids against these. Adding a name shifts the ids after it
     * in alphabetical order.
     */
    public static final int _all = 0;
    public static final int activity = 1;
    public static final int handler = 2;
    public static final int viewModel = 3;
}
