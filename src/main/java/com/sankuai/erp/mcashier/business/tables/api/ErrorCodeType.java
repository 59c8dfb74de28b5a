package com.sankuai.erp.mcashier.business.tables.api;

/**
 * Error codes of the table calls that the screens react to.
 */
public enum ErrorCodeType {
    /**
     * Opening a table that another device has just opened; the table list reloads.
     */
    TABLE_STATUS_OPEN_TABLE_CONFLICT(45105);

    /**
     * The error code as the table calls return it, compared with a failed call's code.
     */
    private final int code;

    ErrorCodeType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
