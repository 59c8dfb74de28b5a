/*
 * Holds one goods row for a sales report: name, quantity and amount, all as text.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 货物信息
 */
public class Goods {
    public String name;
    public String num;
    public String amount;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Leaves all three fields null for callers that fill them in afterwards.
     */
    public Goods() {
    }

    public Goods(String name, String num, String amount) {
        this.name = name;
        this.num = num;
        this.amount = amount;
    }
}
