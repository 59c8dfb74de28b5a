/*
 * Drops clicks that arrive too soon after the last handled one, forwarding to onSingleClick only
 * when more than intervalMillis has passed since then. The gap defaults to 500 ms and can be set
 * per instance through the int constructor. The timestamp lives in each listener, so views sharing
 * one instance share one window.
 */
package com.sankuai.erp.mcashier.commonmodule.service.widget.common;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class DebouncedClickListener implements View.OnClickListener {

    /**
     * Minimum gap in milliseconds. The int constructor accepts any value: zero drops only a click
     * in the same millisecond as the last accepted one, and a negative value lets every click
     * through.
     */
    private int intervalMillis;
    /**
     * Starts at 0, so the first click always passes.
     */
    private long lastClickTime;
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void onSingleClick(View view);

    public DebouncedClickListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "74afdbbda3e9e4f12ba0eceb59d80ef2", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "74afdbbda3e9e4f12ba0eceb59d80ef2", new Class[0], Void.TYPE);
            return;
        }
        this.intervalMillis = 500;
        this.lastClickTime = 0;
    }

    public DebouncedClickListener(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "559b69b5299a58a39e304e01aee516c9", 6917529027641081856L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "559b69b5299a58a39e304e01aee516c9", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // The default is assigned first and then overwritten by the argument, so the passed value
        // always wins.
        this.intervalMillis = 500;
        this.lastClickTime = 0;
        this.intervalMillis = i;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // If a patch is registered for onClick, it handles the click through accessDispatch, and
        // neither the timestamp nor onSingleClick is touched.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "93d7f1a49db0ac5236ce440ed178148f", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "93d7f1a49db0ac5236ce440ed178148f", new Class[]{View.class}, Void.TYPE);
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // Example with 500: a click accepted at 10000 and one at 10300 is dropped, and one at
        // exactly 10500 is also dropped because the test is strict. One at 10501 is accepted and
        // becomes the new reference.
        if (currentTimeMillis - this.lastClickTime > this.intervalMillis) {
            this.lastClickTime = currentTimeMillis;
            onSingleClick(view);
        }
    }
}
