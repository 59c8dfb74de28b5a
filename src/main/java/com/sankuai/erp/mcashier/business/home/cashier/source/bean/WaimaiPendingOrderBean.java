/*
 * Carries one count, fixed at construction and replaceable through setNum. As an Integer it may be
 * null, and auto-unboxing null throws.
 */
package com.sankuai.erp.mcashier.business.home.cashier.source.bean;

/**
 * 外卖待确认订单数量bean类
 */
public class WaimaiPendingOrderBean {
    private Integer num;

    public WaimaiPendingOrderBean(Integer num) {
        this.num = num;
    }

    public Integer getNum() {
        return num;
    }

    public void setNum(Integer num) {
        this.num = num;
    }
}
