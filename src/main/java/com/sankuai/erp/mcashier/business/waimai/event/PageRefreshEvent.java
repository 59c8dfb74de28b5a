/*
 * Mutable value object that pairs an int type with a flag for showing a loading indicator. The
 * constructor sets both fields unless a PatchProxy patch takes over, and the setters can change
 * either value later. The type is stored as given, with no check on its range.
 */
package com.sankuai.erp.mcashier.business.waimai.event;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PageRefreshEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int type;
    private boolean isShowLoading;

    public PageRefreshEvent(int type, boolean isShowLoading) {
        // The boolean is passed to the patch as a Byte of 1 or 0; after an early return, type
        // stays 0 and isShowLoading stays false.
        if (PatchProxy.isSupport(new Object[]{new Integer(type), new Byte(isShowLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "e06b3496e2fd829ae3dd38f15bfdf81b", 6917529027641081856L, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type), new Byte(isShowLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "e06b3496e2fd829ae3dd38f15bfdf81b", new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.type = type;
        this.isShowLoading = isShowLoading;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isShowLoading() {
        return this.isShowLoading;
    }

    public void setShowLoading(boolean isShowLoading) {
        this.isShowLoading = isShowLoading;
    }
}
