/*
 * Generic wrapper that carries one payload of type T through a get/set pair. Its no-argument
 * constructor is routed through the Robust patch hook.
 */
package com.sankuai.erp.mcashier.business.waimai.pojo;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BaseSingleBean<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private T data;

    public BaseSingleBean() {
        // When PatchProxy reports a patch for this constructor, accessDispatch runs it; otherwise
        // the body does nothing, and data stays null until setData is called.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "20b756d381a0da87288f3ad5e1f50d76", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "20b756d381a0da87288f3ad5e1f50d76", new Class[0], Void.TYPE);
        }
    }

    public T getData() {
        return this.data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
