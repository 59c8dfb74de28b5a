/*
 * Gives every Application.ActivityLifecycleCallbacks method an empty body so subclasses override
 * only the callbacks they need. Each method here and in the subclasses first asks
 * PatchProxy.isSupport about its redirect field; when that reports true, the call goes to
 * accessDispatch instead of the body.
 */
package com.sankuai.erp.mcashier.platform.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Activity生命周期回调
 */
public abstract class ActivityLifecycleAdapter implements Application.ActivityLifecycleCallbacks {
    /**
     * Each class in this hierarchy declares its own redirect field, so this one is consulted only
     * by this class's own methods.
     */
    public static ChangeQuickRedirect quickRedirect;
    public ActivityLifecycleAdapter() {
        if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect, false, "37a953fbfc2a4f5afaaacf3f0deecbc9", 6917529027641081856L, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, quickRedirect, false, "37a953fbfc2a4f5afaaacf3f0deecbc9", new Class[]{}, Void.TYPE);
        }
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // onActivityCreated has no default work, so with no redirect taken the call just returns.
        if (PatchProxy.isSupport(new Object[]{activity, savedInstanceState}, this, quickRedirect, false, "7c30897ed09e93a8104155655c6c86d5", 4611686018427387904L, new Class[]{Activity.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, savedInstanceState}, this, quickRedirect, false, "7c30897ed09e93a8104155655c6c86d5", new Class[]{Activity.class, Bundle.class}, Void.TYPE);
            return;
        }
    }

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
