/*
 * Holds the request for closing out an order: a local transaction id, a remark, the cash received,
 * item and campaign reductions, and three oddment amounts. The field comments give the units for
 * the cash and reductions as fen. It is a plain mutable bean with getters and setters and no
 * checks, so any int (zero, negative or very large) and any String (null or empty) is stored and
 * returned as given.
 */
package com.sankuai.erp.mcashier.business.order.api.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 结单请求实体
 */

public class BillingRequestBean {

    /**
     * Static patch hook read by the constructor's PatchProxy guard, so one value set here applies
     * to every instance.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // 总抹零
    private int oddment;
    private int autoOddment;//整数抹零
    private int changeOddment;//修改抹零

    /**
     * 本地唯一标识id:本地交易id
     */
    private String localId;
    /**
     * 备注
     */
    private String comment;
    /**
     * 实收现金（单位：分）
     */
    private int amount;
    /**
     * 减免金额（菜品减免，分单位）
     */
    private int itemReduce;
    /**
     * 减免金额（优惠组件，分单位）
     */
    private int campaignReduce;

    public BillingRequestBean() {
        // When PatchProxy reports a patch for the constructor, accessDispatch runs it; nothing
        // else follows, so every field keeps its default (0 or null) either way.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f335610f68a6c4f7f4fa7e023f759a78", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f335610f68a6c4f7f4fa7e023f759a78", new Class[0], Void.TYPE);
        }
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getItemReduce() {
        return itemReduce;
    }

    public void setItemReduce(int itemReduce) {
        this.itemReduce = itemReduce;
    }

    public int getCampaignReduce() {
        return campaignReduce;
    }

    public void setCampaignReduce(int campaignReduce) {
        this.campaignReduce = campaignReduce;
    }

    public int getOddment() {
        return oddment;
    }

    /**
     * No code ties oddment to autoOddment or changeOddment, so a caller that needs the total to
     * match the other two must set all three consistently.
     */
    public void setOddment(int oddment) {
        this.oddment = oddment;
    }

    public int getAutoOddment() {
        return autoOddment;
    }

    public void setAutoOddment(int autoOddment) {
        this.autoOddment = autoOddment;
    }

    public int getChangeOddment() {
        return changeOddment;
    }

    public void setChangeOddment(int changeOddment) {
        this.changeOddment = changeOddment;
    }

}
