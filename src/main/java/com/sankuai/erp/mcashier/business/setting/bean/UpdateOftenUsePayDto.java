/*
 * Builds the request payload for changing the commonly used payment: a default payment type plus
 * its entry. Both values come in through the constructor and can be replaced afterwards by
 * setters.
 */
package com.sankuai.erp.mcashier.business.setting.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UpdateOftenUsePayDto {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 默认付款方式
     */
    private Integer defaultPayType;

    /**
     * 默认付款入口
     */
    private Integer defaultPayTypeEntry;

    public UpdateOftenUsePayDto(Integer defaultPayType, int payTypeEntry) {
        // When PatchProxy finds a patch for the (Integer, int) signature, it boxes the int
        // argument and hands both values to it.
        if (PatchProxy.isSupport(new Object[]{defaultPayType, new Integer(payTypeEntry)}, this, changeQuickRedirect,
                false, "61a370a9200e370fb70960c309e70010", 6917529027641081856L,
                new Class[]{Integer.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{defaultPayType, new Integer(payTypeEntry)}, this,
                    changeQuickRedirect, false, "61a370a9200e370fb70960c309e70010",
                    new Class[]{Integer.class, int.class}, void.class);
            // Returning here skips the assignments below, so on the patched path the fields are
            // set only if the patch sets them.
            return;
        }
        // defaultPayType may be null because the parameter is boxed, while the entry, coming from
        // an int, is never null after construction.
        this.defaultPayType = defaultPayType;
        this.defaultPayTypeEntry = payTypeEntry;
    }

    public Integer getDefaultPayType() {
        return defaultPayType;
    }

    public void setDefaultPayType(Integer defaultPayType) {
        this.defaultPayType = defaultPayType;
    }

    public Integer getDefaultPayTypeEntry() {
        return defaultPayTypeEntry;
    }

    public void setDefaultPayTypeEntry(Integer defaultPayTypeEntry) {
        this.defaultPayTypeEntry = defaultPayTypeEntry;
    }
}
