/*
 * Listens for broadcasts and runs the shared StartupChecker only for the action
 * passport.action.login.success. The boolean result is dropped, so the check matters only for the
 * login or bind prompts it may open. The checker field must be assigned before such a broadcast
 * arrives.
 */
package com.sankuai.erp.mcashier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StartupCheckReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;
    public StartupChecker checker;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "06ef78461ebb2b844f2e39f6bf38289d", 4611686018427387904L, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "06ef78461ebb2b844f2e39f6bf38289d", new Class[]{Context.class, Intent.class}, Void.TYPE);
        } else if ("passport.action.login.success".equals(intent.getAction())) {
            checker.isReady();
        }
    }
}
