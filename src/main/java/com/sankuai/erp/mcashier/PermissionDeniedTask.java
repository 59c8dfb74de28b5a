/*
 * Runnable that, when run, makes the held SplashActivity request its permissions again, so that
 * retry can be passed to anything that executes a Runnable.
 */
package com.sankuai.erp.mcashier;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 在权限被拒绝之后执行的任务
 */
public final class PermissionDeniedTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final SplashActivity activity;

    public PermissionDeniedTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A Robust patch registered for run replaces the retry call when PatchProxy supports it.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b7321eaf6008b9405ef01d317c353cb9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b7321eaf6008b9405ef01d317c353cb9", new Class[0], Void.TYPE);
        } else {
            this.activity.retryRequestPermissions();
        }
    }
}
