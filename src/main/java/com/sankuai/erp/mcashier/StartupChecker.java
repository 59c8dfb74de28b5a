/*
 * Decides whether startup may go on by testing two account conditions in turn and opening the
 * matching prompt when one fails.
 */
package com.sankuai.erp.mcashier;

import com.components.erp.lib.base.AccountDelegate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class StartupChecker {
    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean isReady() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bd8f8f693138f002792836ea4952ba5a", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bd8f8f693138f002792836ea4952ba5a", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Short-circuits, so when checkAccount fails, checkDevice is not called and at most one
        // prompt opens per call. Example: logged out gives false after login(); logged in with
        // isBindPoi false gives false after openBindTip(); both true gives true.
        if (!checkAccount() || !checkDevice()) {
            return false;
        }
        return true;
    }

    private boolean checkAccount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a2a36327edb9b21b53eb9e9112e5c331", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a2a36327edb9b21b53eb9e9112e5c331", new Class[0], Boolean.TYPE)).booleanValue();
        } else if (!AccountDelegate.getInstance().isLoggedIn()) {
            // Starts the login flow and reports not ready at once; the outcome of that login is
            // not awaited here.
            AccountDelegate.getInstance().login();
            return false;
        } else {
            return true;
        }
    }

    private boolean checkDevice() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e1eee65d3a4c6d1ef4d7f5015e1acfef", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e1eee65d3a4c6d1ef4d7f5015e1acfef", new Class[0], Boolean.TYPE)).booleanValue();
        } else if (!AccountDelegate.getInstance().isBindPoi()) {
            // Opens the bind tip and reports not ready.
            AccountDelegate.getInstance().openBindTip();
            return false;
        } else {
            return true;
        }
    }
}
