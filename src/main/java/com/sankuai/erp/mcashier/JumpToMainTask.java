/*
 * Runnable that, when run, asks the held SplashActivity to navigate to the main screen, so the
 * jump can be handed to anything that executes a Runnable.
 */
package com.sankuai.erp.mcashier;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 跳转主页的任务
 */
public final class JumpToMainTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final SplashActivity activity;

    public JumpToMainTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // If PatchProxy reports a hot patch for run, the patch handles the call and navigateToMain
        // is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dac8070cb9a140a94feeec9cec0fdcc0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dac8070cb9a140a94feeec9cec0fdcc0", new Class[0], Void.TYPE);
        } else {
            this.activity.navigateToMain();
        }
    }
}
