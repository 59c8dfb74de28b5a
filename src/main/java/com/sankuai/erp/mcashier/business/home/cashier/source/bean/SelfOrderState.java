/*
 * Two plain values: an open flag read through isOpen and set through setOpen, and an int pay mode
 * whose codes are not defined here.
 */
package com.sankuai.erp.mcashier.business.home.cashier.source.bean;

//自助点餐状态
public class SelfOrderState {
    private boolean isOpen;
    private int paymode;

    public boolean isOpen() {
        return isOpen;
    }


    public void setOpen(boolean open) {
        isOpen = open;
    }

    public int getPaymode() {
        return paymode;
    }

    public void setPaymode(int paymode) {
        this.paymode = paymode;
    }
}
