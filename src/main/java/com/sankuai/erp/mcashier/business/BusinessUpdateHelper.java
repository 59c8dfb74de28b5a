/*
 * Static helper that starts an update check from an activity. checkForUpdate asks canProceed,
 * which accepts the activity if UpdateCheckManager approves it or, failing that, if it is a
 * NewMainActivity, and only then calls UpdateManager.checkUpdate(true).
 */
package com.sankuai.erp.mcashier.business;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.home.NewMainActivity;
import com.sankuai.erp.mcashier.commonmodule.business.update.UpdateManager;
import com.sankuai.erp.mcashier.commonmodule.business.update.check.UpdateCheckManager;

public final class BusinessUpdateHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns true when UpdateCheckManager.check passes; otherwise true only for NewMainActivity,
     * so a failed check on any other activity returns false.
     */
    private static boolean canProceed(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "eb5ef346bd99fff9a78296f876ed3731", 4611686018427387904L, new Class[]{Activity.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "eb5ef346bd99fff9a78296f876ed3731", new Class[]{Activity.class}, Boolean.TYPE)).booleanValue();
        } else if (UpdateCheckManager.getInstance().check(activity)) {
            return true;
        } else {
            return activity instanceof NewMainActivity;
        }
    }

    public static void checkForUpdate(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "1ad0b8f48182cda22836ef20c9493f74", 4611686018427387904L, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "1ad0b8f48182cda22836ef20c9493f74", new Class[]{Activity.class}, Void.TYPE);
        } else if (canProceed(activity)) {
            // Skipped entirely when a patch handles checkForUpdate or canProceed returns false.
            UpdateManager.getInstance().checkUpdate(true);
        }
    }
}
