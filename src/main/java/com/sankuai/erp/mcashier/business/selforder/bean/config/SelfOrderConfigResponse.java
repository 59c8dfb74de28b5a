/*
 * Wraps a SelfOrderBusinessConfig as the single payload of a configuration response, and toString
 * renders the whole tree through GsonUtils.toJson3. The constructor and toString each check
 * PatchProxy first. A registered replacement supplies toString's String result in place of the
 * GsonUtils output.
 */
package com.sankuai.erp.mcashier.business.selforder.bean.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.platform.util.GsonUtils;

public class SelfOrderConfigResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until setBusinessConfig is called, so reading
     * getBusinessConfig().getBusinessSettingTO() needs a null check at each level.
     */
    private SelfOrderBusinessConfig businessConfig;

    public SelfOrderConfigResponse() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6624bc16ecab76914b1f67702fc0ce45", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6624bc16ecab76914b1f67702fc0ce45", new Class[0], Void.TYPE);
        }
    }

    public SelfOrderBusinessConfig getBusinessConfig() {
        return this.businessConfig;
    }

    public void setBusinessConfig(SelfOrderBusinessConfig selfOrderBusinessConfig) {
        this.businessConfig = selfOrderBusinessConfig;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1f38409ecf7f11ab0fa81ad2db1d1678", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1f38409ecf7f11ab0fa81ad2db1d1678", new Class[0], String.class);
        }
        return GsonUtils.toJson3(this);
    }
}
