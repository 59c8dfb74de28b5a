// Stand-in for the POS cashier SDK's refund request: amount, pay method and the trade (and batch) to refund, handed to the external cashier app as extras.
package com.sankuai.poscashier.erp.model;

import java.io.Serializable;

public class PosRefundRequest implements Serializable {
    private final long amount;
    private final int payMethod;
    private final String tradeNo;
    private final String batchNo;

    public PosRefundRequest(long amount, int payMethod, String tradeNo, String batchNo) {
        this.amount = amount;
        this.payMethod = payMethod;
        this.tradeNo = tradeNo;
        this.batchNo = batchNo;
    }

    public long getAmount() {
        return amount;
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
