/*
 * Base for sub-business classes that gives them a shared way to show the business_check_flavor
 * toast through the application context from ContextHolder, with each method first letting a
 * Robust hot patch take over.
 */
package com.sankuai.erp.mcashier.business;

import com.meituan.erp.widgets.toast.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.platform.util.ContextHolder;

/**
 * 子业务
 */

public abstract class BaseBusiness {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BaseBusiness() {
        // The constructor body is only the patch hook; it sets no state.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "22cd2d9dd1e7419aa1c0fa248fb077c3", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "22cd2d9dd1e7419aa1c0fa248fb077c3", new Class[0], Void.TYPE);
        }
    }

    /**
     * 弹出 business_check_flavor 提示
     */
    public void showFlavorCheckToast() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "36e90f5fb32cf82b227562a55285e5c6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "36e90f5fb32cf82b227562a55285e5c6", new Class[0], Void.TYPE);
        } else {
            // No format arguments are passed, so the string resource is shown as is.
            ToastUtil.show(ContextHolder.getContext(), R.string.business_check_flavor, new Object[0]);
        }
    }
}
