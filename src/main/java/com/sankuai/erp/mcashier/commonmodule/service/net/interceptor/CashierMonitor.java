/*
 * Supplies one shared monitor instance, built on the base class a with a fixed capacity argument
 * of 100. It overrides getUnionid so that the identifier it reports is the current session key
 * when one is set, or else a UUID from UuidHelper. Each method first asks PatchProxy.isSupport
 * whether the call is redirected, and when it is, returns the result of PatchProxy.accessDispatch
 * instead of running its own body.
 */
package com.sankuai.erp.mcashier.commonmodule.service.net.interceptor;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.monitor.impl.a;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.business.base.BaseConfig;
import com.sankuai.erp.mcashier.commonmodule.service.base.sington.UuidHelper;

public final class CashierMonitor extends a {
    /**
     * Redirect handle passed to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect patchRedirect;
    private static CashierMonitor instance;

    public CashierMonitor(Context appContext, int dbCapacity) {
        super(appContext, dbCapacity);
        if (PatchProxy.isSupport(new Object[]{appContext, new Integer(dbCapacity)}, this, patchRedirect, false, "16619bbfeef9e897955a9305b8565d6d", 6917529027641081856L, new Class[]{Context.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{appContext, new Integer(dbCapacity)}, this, patchRedirect, false, "16619bbfeef9e897955a9305b8565d6d", new Class[]{Context.class, Integer.TYPE}, Void.TYPE);
        }
    }

    public static CashierMonitor getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, "bd609fd69ead3dd98de3253583fb3068", 4611686018427387904L, new Class[]{Context.class}, CashierMonitor.class)) {
            return (CashierMonitor) PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, "bd609fd69ead3dd98de3253583fb3068", new Class[]{Context.class}, CashierMonitor.class);
        }
        // The first caller's context and the capacity 100 fix the instance, so contexts passed on
        // later calls are ignored.
        if (instance == null) {
            instance = new CashierMonitor(context, 100);
        }
        return instance;
    }

    @Override
    public String getUnionid() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "a4afd6757cfcb29ed3c5d82e2273f3ac", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "a4afd6757cfcb29ed3c5d82e2273f3ac", new Class[0], String.class);
        }
        // BaseConfig.sessionKey is shared static state read on every call, so the identifier
        // switches to the session key once one is set and goes back to the UUID if it is emptied;
        // a null or empty key falls through to the UUID.
        if (!TextUtils.isEmpty(BaseConfig.sessionKey)) {
            return BaseConfig.sessionKey;
        }
        return UuidHelper.getUuid();
    }
}
