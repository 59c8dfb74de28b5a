/*
 * Copies the two extras "changeLog" and "forceUpdate" from the launching intent into the matching
 * public fields of the CommonUpdateActivity it is given.
 */
package com.sankuai.erp.mcashier.business.update;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.api.ParamInjector;

/**
 * Router 路由参数自动注入
 */
public class CommonUpdateActivity$$Router$$ParamInjector implements ParamInjector {
    static public ChangeQuickRedirect changeQuickRedirect;

    public CommonUpdateActivity$$Router$$ParamInjector() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3601c9e3bafca62ca2d85fd09f3f844a", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3601c9e3bafca62ca2d85fd09f3f844a", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void inject(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "dc09c723eba88f95e592c53ee1b38773", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "dc09c723eba88f95e592c53ee1b38773", new Class[]{Object.class}, Void.TYPE);
            return;
        }
        // The cast throws ClassCastException if the object passed in is anything other than a
        // CommonUpdateActivity.
        CommonUpdateActivity commonUpdateActivity = (CommonUpdateActivity) obj;
        // The launching intent must carry extras, because getExtras returns null when there are
        // none and the reads below would then throw.
        Bundle extras = commonUpdateActivity.getIntent().getExtras();
        // Each field's current value serves as the default, so a missing key leaves the field
        // unchanged. On a fresh instance that means changeLog stays null and forceUpdate stays
        // false.
        commonUpdateActivity.changeLog = extras.getString("changeLog", commonUpdateActivity.changeLog);
        commonUpdateActivity.forceUpdate = extras.getBoolean("forceUpdate", commonUpdateActivity.forceUpdate);
    }
}
