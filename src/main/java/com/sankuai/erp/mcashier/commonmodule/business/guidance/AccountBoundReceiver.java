/*
 * Broadcast receiver that records the account as bound in GuidanceManager whenever it receives an
 * intent, but only when AppType.isCommon() is true. It does not read the intent's action or
 * extras, so which broadcasts trigger it is decided by how the receiver is registered.
 */
package com.sankuai.erp.mcashier.commonmodule.business.guidance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AppType;

public class AccountBoundReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AccountBoundReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "321e9999480a389f301712f9cd22ca32", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "321e9999480a389f301712f9cd22ca32", new Class[0], Void.TYPE);
        }
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "75a1266373d103e1fe66e84c434387ae", 4611686018427387904L, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "75a1266373d103e1fe66e84c434387ae", new Class[]{Context.class, Intent.class}, Void.TYPE);
        } else if (AppType.isCommon()) {
            // Each call stores the bound flag again and overwrites the bound time, which restarts
            // the 30-day banner window in GuidanceManager.getBanner.
            GuidanceManager.getInstance().markAccountBound();
        }
    }
}
