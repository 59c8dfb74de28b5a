/*
 * Plain holder for one dish line on a receipt; every value, including unit price, count and line
 * total, is kept as display text, so any number formatting happens before construction.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 菜品实体类
 */
public class Dish {
    public String name;    // 菜品名称
    public String specs;   // 菜品规格
    public String price;   // 菜品单价
    public String num;     // 菜品份数
    public String amount;  // 菜品总额
    public String tag;     // 标签
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Arguments are positional and all Strings, so swapping price, num or amount still compiles;
     * keep the order name, specs, price, num, amount, tag.
     */
    public Dish(String name, String specs, String price, String num, String amount, String tag) {
        this.name = name;
        this.specs = specs;
        this.price = price;
        this.num = num;
        this.amount = amount;
        this.tag = tag;
    }
}
