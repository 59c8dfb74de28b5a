/*
 * Serializable value for one promotion applied to an order: its name and its discount amount, read
 * and written through plain getters and setters.
 */
package com.sankuai.erp.mcashier.business.order.dto.ret;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class OrderRetPromotionData implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 营销优惠金额
     */
    private int promotionAmount;

    /**
     * 营销名称
     */
    private String promotionName;

    /**
     * This is the only member behind a PatchProxy guard. The guard does not return, so normal
     * construction still follows a patched call.
     */
    public OrderRetPromotionData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "716ebea98a8ccb8b83a2f61047bf8986", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "716ebea98a8ccb8b83a2f61047bf8986", new Class[0], Void.TYPE);
        }
    }

    public int getPromotionAmount() {
        return promotionAmount;
    }

    public String getPromotionName() {
        return promotionName;
    }

    public void setPromotionAmount(int promotionAmount) {
        this.promotionAmount = promotionAmount;
    }

    public void setPromotionName(String promotionName) {
        this.promotionName = promotionName;
    }
}
