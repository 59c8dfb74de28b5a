/*
 * Holds the automatic receipt printing switches, one int code per receipt kind, exposed only
 * through getters. With no setters and only a no-argument constructor, each field stays 0 unless
 * it is written reflectively. SettingConfigDto holds one instance as its print configuration.
 */
package com.sankuai.erp.mcashier.business.setting.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PrintConfigDto {

    /**
     * Static patch hook that PatchProxy checks on construction; one value is shared by every
     * instance of the class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 自动结账：0-2
     */
    private int payedReceipt;

    /**
     * 自动下厨机 0-1
     */
    private int kitchenReceipt;

    /**
     * 自动退款单 0-1
     */
    private int refundedReceipt;

    /**
     * 自动留底单 0-1
     */
    private int orderedReceipt;

    /**
     * 自动小票 0-2
     */
    private int couponReceipt;

    /**
     * 扫码自动组单小票 0-2
     */
    private int qrCodePayedReceipt;

    /**
     * 扫码自动退款单 0-2
     */
    private int qrCodeRefundedReceipt;

    public PrintConfigDto() {
        // If PatchProxy reports a patch for this no-argument signature, the call is handed to it.
        // Otherwise the constructor does nothing and every switch keeps its default 0.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a08d3c2ff25fba81314d8c698dacb52c",
                6917529027641081856L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "a08d3c2ff25fba81314d8c698dacb52c", new Class[0], void.class);
        }
    }

    public int getPayedReceipt() {
        return payedReceipt;
    }

    public int getKitchenReceipt() {
        return kitchenReceipt;
    }

    public int getRefundedReceipt() {
        return refundedReceipt;
    }

    public int getOrderedReceipt() {
        return orderedReceipt;
    }

    public int getCouponReceipt() {
        return couponReceipt;
    }

    public int getQrCodePayedReceipt() {
        return qrCodePayedReceipt;
    }

    public int getQrCodeRefundedReceipt() {
        return qrCodeRefundedReceipt;
    }
}
