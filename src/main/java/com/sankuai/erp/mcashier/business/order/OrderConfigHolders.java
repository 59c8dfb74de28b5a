package com.sankuai.erp.mcashier.business.order;

/**
 * Empty holder types with no members.
 */
public final class OrderConfigHolders {
    public static final class ConfigHolder {
    }

    public static final class ModeHolder {
    }

    /**
     * Its simple name prefixes the tags of the order list tabs.
     */
    public static final class OrderEmptyA {
    }
}
