/*
 * Hooks activity lifecycle tracking into the application during startup. TaskScheduler registers
 * it for all processes. It keeps the default isAsync() of false, so only init() runs, on the
 * thread calling startTasks.
 */
package com.sankuai.erp.mcashier.commonmodule.business.init;

import android.app.Application;

import com.meituan.android.common.statistics.StatisticsActivityLifecycleCallbacks;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.platform.lifecycle.LifecycleTracker;

public class StatisticsInit extends BaseInitializer {
    public static ChangeQuickRedirect changeQuickRedirect;

    public StatisticsInit(Application application) {
        super(application);
        if (PatchProxy.isSupport(new Object[]{application}, this, changeQuickRedirect, false, "783ad23036c4b95e72dd32d9687ab877", 6917529027641081856L, new Class[]{Application.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{application}, this, changeQuickRedirect, false, "783ad23036c4b95e72dd32d9687ab877", new Class[]{Application.class}, Void.TYPE);
            return;
        }
    }

    @Override // com.sankuai.erp.mcashier.commonmodule.business.init.BaseInitializer, com.sankuai.erp.mcashier.commonmodule.business.init.InitTask
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "13d75453d400def7b6852d1580232cb7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "13d75453d400def7b6852d1580232cb7", new Class[0], Void.TYPE);
            return;
        }
        // Android calls activity lifecycle callbacks in the order they were registered, so the
        // statistics callbacks see each event before LifecycleTracker does.
        this.application.registerActivityLifecycleCallbacks(new StatisticsActivityLifecycleCallbacks());
        this.application.registerActivityLifecycleCallbacks(LifecycleTracker.getInstance());
    }
}
