/*
 * Describes one promotion applied to a self order: a campaign id and text plus int fields for a
 * preference type, value, amount and target type. Only the constructor consults PatchProxy; every
 * setter writes its field directly, so nothing here validates the numbers or relates them to each
 * other.
 */
package com.sankuai.erp.mcashier.business.selforder.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SelfOrderPromotionsTo {
    /**
     * A static patch hook shared by all instances, passed to PatchProxy.isSupport before the
     * constructor does anything else.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private int campaignId;
    private String campaignInfo;
    /**
     * prefAmount, prefValue and prefType are stored independently; no setter derives one from
     * another or limits its range, and each stays 0 until set.
     */
    private int prefAmount;
    private int prefType;
    private int prefValue;
    private int targetType;

    public SelfOrderPromotionsTo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9c6c33f8622b4c3bff2280a2b236af5e", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9c6c33f8622b4c3bff2280a2b236af5e", new Class[0], Void.TYPE);
        }
    }

    public int getTargetType() {
        return this.targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public int getCampaignId() {
        return this.campaignId;
    }

    public void setCampaignId(int campaignId) {
        this.campaignId = campaignId;
    }

    public String getCampaignInfo() {
        return this.campaignInfo;
    }

    public void setCampaignInfo(String campaignInfo) {
        this.campaignInfo = campaignInfo;
    }

    public int getPrefType() {
        return this.prefType;
    }

    public void setPrefType(int prefType) {
        this.prefType = prefType;
    }

    public int getPrefValue() {
        return this.prefValue;
    }

    public void setPrefValue(int prefValue) {
        this.prefValue = prefValue;
    }

    public int getPrefAmount() {
        return this.prefAmount;
    }

    public void setPrefAmount(int prefAmount) {
        this.prefAmount = prefAmount;
    }
}
