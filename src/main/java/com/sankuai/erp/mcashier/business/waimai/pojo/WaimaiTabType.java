package com.sankuai.erp.mcashier.business.waimai.pojo;

/**
 * Tabs of the takeout order list, in tab order: new orders, to deliver, refunds. The value is the
 * tab status the order list query sends ({@code tabStatus}) and the router's tab type.
 */
public enum WaimaiTabType {
    TAB_NEW_ORDER(1),
    TAB_WAITING_DELIVERY(2),
    TAB_REFUND(3);

    private final int value;

    WaimaiTabType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * @return the tab with this value, or null
     */
    public static WaimaiTabType getByValue(int value) {
        // Scans all three tabs. 0 or any number above 3 returns null, so callers must check before
        // using the result.
        for (WaimaiTabType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
