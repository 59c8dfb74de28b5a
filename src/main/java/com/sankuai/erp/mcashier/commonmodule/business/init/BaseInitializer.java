/*
 * Default InitTask with every lifecycle hook a no-op, so subclasses override only the hooks they
 * need. Subclasses reach the application they were built with through the protected field.
 * isAsync() returns false, so TaskScheduler does not queue a subclass for postInit unless that
 * subclass overrides it.
 */
package com.sankuai.erp.mcashier.commonmodule.business.init;

import android.app.Application;
import android.content.res.Configuration;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseInitializer implements InitTask {
    protected Application application;

    public static ChangeQuickRedirect changeQuickRedirect;

    public BaseInitializer(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, this, changeQuickRedirect, false, "78e2bb66b564da4a9efddbdc337028bf", 6917529027641081856L, new Class[]{Application.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{application}, this, changeQuickRedirect, false, "78e2bb66b564da4a9efddbdc337028bf", new Class[]{Application.class}, Void.TYPE);
            return;
        }
        // Assigned only when no patch takes over the constructor; subclasses read it in their
        // hooks.
        this.application = application;
    }

    @Override // com.sankuai.erp.mcashier.commonmodule.business.init.InitTask
    public void init() {
    }

    @Override // com.sankuai.erp.mcashier.commonmodule.business.init.InitTask
    public void postInit() {
    }

    @Override // com.sankuai.erp.mcashier.commonmodule.business.init.InitTask
    public void onTerminate() {
    }

    @Override // com.sankuai.erp.mcashier.commonmodule.business.init.InitTask
    public void onConfigurationChanged(Configuration configuration) {
    }

    @Override // com.sankuai.erp.mcashier.commonmodule.business.init.InitTask
    public boolean isAsync() {
        // Synchronous by default: the scheduler calls init() but never queues the task, so
        // postInit() is not called.
        return false;
    }
}
