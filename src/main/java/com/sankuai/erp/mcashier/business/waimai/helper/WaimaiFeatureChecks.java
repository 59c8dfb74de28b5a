/*
 * Decides which takeout features are available from account and config state. Both checks require
 * a logged-in account plus shop and item bindings in WaimaiConfigManager, and the checks are tried
 * in that order, so the first failing one returns false. The new-order check also requires the
 * accept mode to equal 2, while printing needs only the three shared conditions.
 */
package com.sankuai.erp.mcashier.business.waimai.helper;

import com.components.erp.lib.base.AccountDelegate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.waimai.config.WaimaiConfigManager;

public final class WaimaiFeatureChecks {
    public static ChangeQuickRedirect patchRedirect;

    public static boolean isNewOrderEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "5f9fc9ba6788660c9083e98376745a12", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "5f9fc9ba6788660c9083e98376745a12", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Login is checked first, so the config manager is not consulted at all while logged out.
        if (!AccountDelegate.getInstance().isLoggedIn()) {
            return false;
        }
        if (!WaimaiConfigManager.getInstance().isPoiBindings()) {
            return false;
        }
        if (!WaimaiConfigManager.getInstance().isItemsBindings()) {
            return false;
        }
        // With every binding in place, only accept mode 2 enables the new-order feature; any other
        // mode returns false.
        return WaimaiConfigManager.getInstance().getAcceptMode() == 2;
    }

    public static boolean isPrintEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "b181bcbfe40221b9dce5425d9ec6cda8", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "b181bcbfe40221b9dce5425d9ec6cda8", new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (!AccountDelegate.getInstance().isLoggedIn()) {
            return false;
        }
        if (!WaimaiConfigManager.getInstance().isPoiBindings()) {
            return false;
        }
        if (!WaimaiConfigManager.getInstance().isItemsBindings()) {
            return false;
        }
        // Printing ignores the accept mode, so isPrintEnabled can be true while isNewOrderEnabled
        // is false.
        return true;
    }
}
