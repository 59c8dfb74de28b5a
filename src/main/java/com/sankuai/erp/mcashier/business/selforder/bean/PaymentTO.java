package com.sankuai.erp.mcashier.business.selforder.bean;

import java.io.Serializable;

/**
 * One payment of a self-order's bill: pay type (see SelfOrderPayEnum) and the amount paid, in fen.
 */
public class PaymentTO implements Serializable {
    private int payType;
    private int payed;

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getPayed() {
        return payed;
    }

    public void setPayed(int payed) {
        this.payed = payed;
    }
}
