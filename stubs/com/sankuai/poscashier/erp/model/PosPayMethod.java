// Stand-in for the POS cashier SDK's pay result: the code, message and the pay method the external cashier app used.
package com.sankuai.poscashier.erp.model;

public class PosPayMethod extends PosResult {
    private final int payMethod;
    private final String tradeNo;
    private final String batchNo;

    public PosPayMethod(int code, String message, int payMethod, String tradeNo, String batchNo) {
        super(code, message);
        this.payMethod = payMethod;
        this.tradeNo = tradeNo;
        this.batchNo = batchNo;
    }

    public int getPayMethod() {
        return payMethod;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getBatchNo() {
        return batchNo;
    }
}
