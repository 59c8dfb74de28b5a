/*
 * Reports whether pay-refund is turned on for the current business account by reading an integer
 * flag from the common shared preferences.
 */
package com.sankuai.erp.mcashier.commonmodule.business.provider.payrefund;

import android.content.Context;

import com.components.erp.lib.base.AccountDelegate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.utils.SharedPrefsUtils;

public final class PayRefundSwitch {
    /**
     * Robust hook read by the PatchProxy check at the top of the method; when a patch is
     * installed, the patched version's result is returned instead of the body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isPayRefundEnabled(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "332fade31f07f8373aa0943f31f783d6", 4611686018427387904L, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "332fade31f07f8373aa0943f31f783d6", new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        }
        // The key is the business account id followed by a fixed suffix, so each account keeps its
        // own flag. Only a stored 1 means enabled; the default 2, used when nothing is stored, and
        // any other value mean disabled.
        return SharedPrefsUtils.getCommonInt(context, new StringBuilder().append(AccountDelegate.getInstance().getBizAccountId()).append("s_k_q_tr_s").toString(), 2) == 1;
    }
}
