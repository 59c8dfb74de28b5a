/*
 * Supplies one shared ForegroundMonitor through getInstance, created lazily with double-checked
 * locking.
 */
package com.sankuai.erp.mcashier.platform.lifecycle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Activity生命周期监听器
 */
public class LifecycleTracker extends ForegroundMonitor {
    public static ChangeQuickRedirect quickRedirect13;
    /**
     * volatile, so a thread that sees a non-null instance outside the lock also sees it fully
     * constructed.
     */
    private static volatile LifecycleTracker instance;

    /**
     * The constructor is public, so instances made with new are separate from the one getInstance
     * returns and keep their own counts.
     */
    public LifecycleTracker() {
        if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect13, false, "d0da3e514847e449f801abaf750b57a4", 6917529027641081856L, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, quickRedirect13, false, "d0da3e514847e449f801abaf750b57a4", new Class[]{}, Void.TYPE);
        }
    }

    public static LifecycleTracker getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect13, true, "9ff77bc63a56d06d0bde04aced080612", 4611686018427387904L, new Class[0], LifecycleTracker.class)) {
            return (LifecycleTracker) PatchProxy.accessDispatch(new Object[0], null, quickRedirect13, true, "9ff77bc63a56d06d0bde04aced080612", new Class[0], LifecycleTracker.class);
        }
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both passed the outer one from each creating an instance.
        if (instance == null) {
            synchronized (LifecycleTracker.class) {
                if (instance == null) {
                    instance = new LifecycleTracker();
                }
            }
        }
        return instance;
    }

}
