/*
 * Holds one batch of self-order messages with a query time, as a plain holder with no checks on
 * either value. The constructor and setQueryTime first ask PatchProxy, through the class-wide
 * changeQuickRedirect hook, whether a replacement is registered. If one is, the call goes there
 * and, in setQueryTime, the early return skips the field write.
 */
package com.sankuai.erp.mcashier.business.selforder.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class SelfOrderNewMsg {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The list is stored and returned as the same reference passed to setMessageTos, and it stays
     * null until that setter is called.
     */
    private List<SelfOrderMsg> messageTOS;
    /**
     * Defaults to 0 until set; setQueryTime boxes the long into an Object[] only for the patch
     * check.
     */
    private long queryTime;

    public SelfOrderNewMsg() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5384f4011e968d1f700e9bcac425b08a", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5384f4011e968d1f700e9bcac425b08a", new Class[0], Void.TYPE);
        }
    }

    public long getQueryTime() {
        return this.queryTime;
    }

    public void setQueryTime(long queryTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(queryTime)}, this, changeQuickRedirect, false, "60456030a2b76d0eb1756180930515b3", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(queryTime)}, this, changeQuickRedirect, false, "60456030a2b76d0eb1756180930515b3", new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        this.queryTime = queryTime;
    }

    public List<SelfOrderMsg> getMessageTos() {
        return this.messageTOS;
    }

    public void setMessageTos(List<SelfOrderMsg> messageTOS) {
        this.messageTOS = messageTOS;
    }
}
