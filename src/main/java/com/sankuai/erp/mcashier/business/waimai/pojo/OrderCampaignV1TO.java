/*
 * Serializable description of one campaign applied to an order. preferenceSerialNo and
 * conditionSerialNo are integer lists, and the reduction is described by reduceType, reduceAmount
 * and reduceRule.
 */
package com.sankuai.erp.mcashier.business.waimai.pojo;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

public class OrderCampaignV1TO implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long campaignId;
    public String reason;
    public String campaignInfo;
    public int preferenceType;
    public List<Integer> preferenceSerialNo;
    public List<Integer> conditionSerialNo;
    public String reduceRule;
    public int targetType;
    public int reduceType;
    public int reduceAmount;
    public int source;
}
