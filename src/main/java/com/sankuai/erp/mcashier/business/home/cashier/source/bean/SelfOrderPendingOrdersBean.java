/*
 * Wraps one nullable Integer count set at construction; unboxing getNum() into an int throws if it
 * is null.
 */
package com.sankuai.erp.mcashier.business.home.cashier.source.bean;

public class SelfOrderPendingOrdersBean {
    private Integer num;

    public SelfOrderPendingOrdersBean(Integer num) {
        this.num = num;
    }

    public Integer getNum() {
        return num;
    }

    public void setNum(Integer num) {
        this.num = num;
    }
}
