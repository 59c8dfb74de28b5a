/*
 * Copies the two launch extras of UpdateActivity's intent, changeLog and forceUpdate, into the
 * activity's public fields. Router.injectParams calls it from onCreate so the fields are set
 * before the screen reads them.
 */
package com.sankuai.erp.mcashier.commonmodule.business.update.activity;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.api.ParamInjector;

public class UpdateActivity$$Router$$ParamInjector implements ParamInjector {

    /**
     * Static patch hook that PatchProxy checks at the start of each method here. When it reports a
     * patch, accessDispatch runs instead of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public UpdateActivity$$Router$$ParamInjector() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "707008b7a72c62ac7028b09843cf86bc", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "707008b7a72c62ac7028b09843cf86bc", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void inject(Object object) {
        if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, "1e622ec92542a257f0c1ac9f27a81cb9", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, "1e622ec92542a257f0c1ac9f27a81cb9", new Class[]{Object.class}, Void.TYPE);
            return;
        }
        UpdateActivity target = (UpdateActivity) object;
        Bundle extras = target.getIntent().getExtras();
        // Each lookup falls back to the field's current value. So a missing extra leaves the field
        // as the activity initialised it, which is null for changeLog and false for forceUpdate.
        target.changeLog = extras.getString("changeLog", target.changeLog);
        target.forceUpdate = extras.getBoolean("forceUpdate", target.forceUpdate);
    }
}
