/*
 * Cleans up a payable-amount string and shows it on the customer-facing display through the
 * GuestDisplay singleton. showZero passes null into showAmount, which turns it into "0".
 */
package com.sankuai.erp.mcashier.business.guestdisplay;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import erp.sankuai.erp.hardware.guestdisplay.GuestDisplay;

/**
 * 副屏 金额展示类
 */
public final class GuestDisplayAmount {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 副屏显示0
     */
    public static void showZero() {
        // When PatchProxy reports a patch for this method, the call goes to the patch and the body
        // below is skipped; the same guard recurs throughout these files.
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "8d68084eee74e274c8c77775caf85dc4", 4611686018427387904L, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "8d68084eee74e274c8c77775caf85dc4", new Class[]{}, Void.TYPE);
            return;
        }
        showAmount(null);
    }

    /**
     * 副屏显示应收金额
     *
     * @param payMoneyStr 应收金额
     */
    public static void showAmount(String payMoneyStr) {
        if (PatchProxy.isSupport(new Object[]{payMoneyStr}, null, changeQuickRedirect, true, "1168e2ce1b2639958e7e54ab33d5456f", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{payMoneyStr}, null, changeQuickRedirect, true, "1168e2ce1b2639958e7e54ab33d5456f", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Null, empty, "0.00" and "0.0" all become "0"; any other text passes through unchanged.
        String money = TextUtils.isEmpty(payMoneyStr) ||
                "0.00".equals(payMoneyStr)
                || "0.0".equals(payMoneyStr) ?
                "0" : payMoneyStr;

        //去除掉可能存在的运算符号
        money = money.split("[+-]")[0];

        //防止超位（小数点占一位）
        int length;
        // The cap is 6 characters without a decimal point and 7 with one, e.g. "1234.56" (7) is
        // shown but "12345.67" (8) becomes "0".
        if (money.contains(".")) {
            length = 7;
        } else {
            length = 6;
        }
        if (money.length() > length) {
            money = "0";
        }

        GuestDisplay.getInstance().show(money);
    }

}
