/*
 * Routes update checks through a single shared UpdateCheckManager that hands the real work to a
 * pluggable UpdateChecker. Callers get the manager from getInstance, which creates it lazily under
 * the class lock. Another component installs the real checker with setChecker. check then forwards
 * to whatever checker is installed at that moment, and returns false while none is. Every member
 * first asks PatchProxy.isSupport whether changeQuickRedirect redirects it, and if so runs
 * PatchProxy.accessDispatch in place of its own body.
 */
package com.sankuai.erp.mcashier.commonmodule.business.update.check;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class UpdateCheckManager implements UpdateChecker {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Delegate set through setChecker and read on every check; null means check answers false.
     */
    private static UpdateChecker checker;
    /**
     * Lazily created singleton; it is an UpdateCheckManager wrapping the delegate, not the
     * delegate itself.
     */
    private static UpdateChecker instance;

    static {
        if (PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, true, "ec45773d1c85fff489325154938c1c74", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, true, "ec45773d1c85fff489325154938c1c74", new Class[0], Void.TYPE);
        } else {
            checker = null;
            instance = null;
        }
    }

    public UpdateCheckManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1bb88bf1cbe594e5c9e4fb57a3093860", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1bb88bf1cbe594e5c9e4fb57a3093860", new Class[0], Void.TYPE);
        }
    }

    public static synchronized UpdateChecker getInstance() {
        UpdateChecker updateChecker;
        synchronized (UpdateCheckManager.class) {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "08c3cd23d7ce180caf56e40d8f44898c", 4611686018427387904L, new Class[0], UpdateChecker.class)) {
                updateChecker = (UpdateChecker) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "08c3cd23d7ce180caf56e40d8f44898c", new Class[0], UpdateChecker.class);
            } else {
                if (instance == null) {
                    // Creation happens while holding the class lock, so concurrent first calls all
                    // receive the same object.
                    instance = new UpdateCheckManager();
                }
                updateChecker = instance;
            }
        }
        return updateChecker;
    }

    public static void setChecker(UpdateChecker updateChecker) {
        if (PatchProxy.isSupport(new Object[]{updateChecker}, null, changeQuickRedirect, true, "6840c346692a65f0f97b485a1c4c66c8", 4611686018427387904L, new Class[]{UpdateChecker.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{updateChecker}, null, changeQuickRedirect, true, "6840c346692a65f0f97b485a1c4c66c8", new Class[]{UpdateChecker.class}, Void.TYPE);
        } else {
            // Replaces any earlier delegate; passing null turns check back into a constant false.
            checker = updateChecker;
        }
    }

    @Override // com.sankuai.erp.mcashier.commonmodule.business.update.check.UpdateChecker
    public boolean check(Activity activity) {
        // With no delegate the activity is not used and false is returned; otherwise the
        // delegate's answer is passed through unchanged.
        return (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "36381d73312591f83819cfc78d615880", 4611686018427387904L, new Class[]{Activity.class}, Boolean.TYPE)) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "36381d73312591f83819cfc78d615880", new Class[]{Activity.class}, Boolean.TYPE)).booleanValue() : checker != null && checker.check(activity);
    }
}
