/*
 * Throttles clicks so the handler runs at most once per second. onClick compares the current
 * wall-clock time with the time of the last accepted click, and forwards to the subclass's
 * onSingleClick only when more than the interval has passed. The timestamp is per-listener state,
 * so one instance shared by several views throttles them together.
 */
package com.sankuai.erp.mcashier.commonmodule.service.widget.banner;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BannerClickListener implements View.OnClickListener {

    /**
     * Minimum gap between accepted clicks in milliseconds, fixed at 1000 by the constructor.
     */
    private int intervalMillis;
    /**
     * Starting at 0 lets the first click through, since any current epoch time minus 0 exceeds the
     * interval.
     */
    private long lastClickTime;
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void onSingleClick(View view);

    public BannerClickListener() {
        // If PatchProxy reports a replacement through changeQuickRedirect, accessDispatch runs it
        // and the field setup below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "258c59ed1bd7f2257d485778111a531c", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "258c59ed1bd7f2257d485778111a531c", new Class[0], Void.TYPE);
            return;
        }
        this.intervalMillis = 1000;
        this.lastClickTime = 0;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "590d8a73b08ee451600ef463277050bd", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "590d8a73b08ee451600ef463277050bd", new Class[]{View.class}, Void.TYPE);
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // Example: a click accepted at 5000 and a click at 5600 is dropped (600 ≤ 1000), while one
        // at 6001 passes. Dropped clicks leave lastClickTime unchanged, so they do not extend the
        // window.
        if (currentTimeMillis - this.lastClickTime > this.intervalMillis) {
            this.lastClickTime = currentTimeMillis;
            onSingleClick(view);
        }
    }
}
