// Stand-in for the POS cashier SDK's result base: what the external cashier app answered (code -1 done, -2 failed, -3 cancelled).
package com.sankuai.poscashier.erp.model;

public class PosResult {
    private final int code;
    private final String message;

    public PosResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
