/*
 * Sends every newly created activity to BusinessUpdateHelper.checkForUpdate through the
 * application's activity lifecycle callbacks. Only the creation callback does any work; the other
 * six callbacks are empty bodies that exist to satisfy the interface.
 */
package com.sankuai.erp.mcashier.business.update;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.BusinessUpdateHelper;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Static and shared by every instance. Each method below passes it to PatchProxy first, which
     * decides whether a replacement body runs in place of the original code.
     */
    static public ChangeQuickRedirect changeQuickRedirect;

    public ActivityLifecycleTracker() {
        // No return follows the dispatch, so the constructor still completes normally, and there
        // is nothing else for it to do.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "23041b82fd84bbad08247dc8a8538318", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "23041b82fd84bbad08247dc8a8538318", new Class[0], Void.TYPE);
        }
    }

    // 每个 Activity 创建时交给升级逻辑处理
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // When a patch takes this callback, the return skips the update check entirely.
        if (PatchProxy.isSupport(new Object[]{activity, savedInstanceState}, this, changeQuickRedirect, false, "a65ba41d591e5101742022972bb04ac5", 4611686018427387904L, new Class[]{Activity.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, savedInstanceState}, this, changeQuickRedirect, false, "a65ba41d591e5101742022972bb04ac5", new Class[]{Activity.class, Bundle.class}, Void.TYPE);
            return;
        }
        // Runs on every creation, including recreation from saved state, because
        // savedInstanceState is never checked. It also runs for the update screen itself.
        BusinessUpdateHelper.checkForUpdate(activity);
    }

    /**
     * The remaining callbacks are deliberately empty, so starting, resuming, pausing, stopping,
     * saving state and destroying an activity trigger nothing here.
     */
    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
