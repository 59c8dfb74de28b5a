/*
 * Handles two broadcast actions and logs every action it receives. The mode action reads the
 * "data" extra as an integer accept mode and stores it in WaimaiConfigManager. The binding action
 * asks BusinessSyncManager to run its WAIMAI_BINDING_POI sync task. Any other action is only
 * logged.
 */
package com.sankuai.erp.mcashier.business.waimai.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.sync.BusinessSyncManager;
import com.sankuai.erp.mcashier.business.waimai.config.WaimaiConfigManager;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;

public class WaimaiKnbReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    public WaimaiKnbReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6aa778de3efb2fad877beee947b807f2", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6aa778de3efb2fad877beee947b807f2", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // When a patch redirect is installed and reports support for this method, PatchProxy runs
        // the replacement and the body below is skipped; each method in these files opens with the
        // same guard.
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "d92482cc6cf6f86354c41fc79fea7968", 4611686018427387904L, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "d92482cc6cf6f86354c41fc79fea7968", new Class[]{Context.class, Intent.class}, Void.TYPE);
            return;
        }
        String action = intent.getAction();
        LogUtils2.debug("WaimaiKnbReceiver", "onReceive: " + action);
        if ("knb.action.waimai.mode".equals(action)) {
            try {
                String stringExtra = intent.getStringExtra("data");
                LogUtils2.debug("WaimaiKnbReceiver", "onReceive mode: " + stringExtra);
                // A null or non-numeric "data" extra makes Integer.parseInt throw, and the empty
                // catch leaves the stored accept mode unchanged; for example "2" sets mode 2,
                // while "x" changes nothing.
                WaimaiConfigManager.getInstance().setAcceptMode(Integer.parseInt(stringExtra));
            } catch (Exception unused) {
            }
        } else if ("knb.action.waimai.poibind".equals(action)) {
            // This broadcast carries no extras to read; the task id alone selects what is synced.
            BusinessSyncManager.getInstance().syncTask(BusinessSyncManager.BusinessTaskID.WAIMAI_BINDING_POI);
        }
    }
}
