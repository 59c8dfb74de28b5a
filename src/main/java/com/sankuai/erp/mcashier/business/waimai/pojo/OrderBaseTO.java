/*
 * Serializable header of an order. It records tenantId and poiId ownership, identifiers (id,
 * localId, orderNo), times stored as long, and money values (amount, payed, receivable, oddment)
 * as int, plus status, type, table and guest data. The fields are public and unchecked, so any
 * value the source delivers is kept as is.
 */
package com.sankuai.erp.mcashier.business.waimai.pojo;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * 订单信息
 */
public class OrderBaseTO implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int tenantId;
    public int poiId;
    public String id;
    public String localId;
    public String orderNo;
    public long orderTime;
    public int modifier;
    public long payTime;
    public int orderVersion;
    public long modifyTime;
    public int amount;
    public int payed;
    public int receivable;
    public int creator;
    public int status;
    public long createdTime;
    public String rotaId;
    public int businessType;
    public String tableNo;
    public int customerCount;
    public int type;
    public int autoOddment;
    public int oddment;
    public String comment;
}
