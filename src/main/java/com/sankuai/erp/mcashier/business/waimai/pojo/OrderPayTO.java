/*
 * Serializable record of one payment on an order: pay type id and name, paid amount, online and
 * status codes as int, and a trade number.
 */
package com.sankuai.erp.mcashier.business.waimai.pojo;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * 支付方式
 */
public class OrderPayTO implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int payTypeId;
    public int payed;
    public int online;
    public int type;
    public int status;
    public String tradeNo;
    public int debtIndividual;
    public String payTypeName;
}
