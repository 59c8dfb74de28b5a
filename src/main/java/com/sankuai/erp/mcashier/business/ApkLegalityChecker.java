/*
 * Reports whether the current device passes the build's device check by handing off to
 * DeviceType.checkDevice. AppStartupDelegate calls it first during application creation and exits
 * the app when it returns false.
 */
package com.sankuai.erp.mcashier.business;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.business.data.enums.DeviceType;

public class ApkLegalityChecker extends BaseBusiness {
    public static ChangeQuickRedirect changeQuickRedirect;
    
    public ApkLegalityChecker() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f9d20e7e4c418684ed42ced34065e229", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f9d20e7e4c418684ed42ced34065e229", new Class[0], Void.TYPE);
        }
    }
    
    /**
     * When PatchProxy reports a replacement for this method, its boolean is returned instead;
     * otherwise the device type's own check decides.
     */
    public boolean isDeviceLegal() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c9a4d90f6021106e25f065cbf2052052", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c9a4d90f6021106e25f065cbf2052052", new Class[0], Boolean.TYPE)).booleanValue();
        }
        return DeviceType.checkDevice();
    }
}
