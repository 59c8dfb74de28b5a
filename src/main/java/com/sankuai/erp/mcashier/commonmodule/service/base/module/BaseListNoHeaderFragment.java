/*
 * Narrows the list fragment for lists without sticky headers, fixing the header holder type to the
 * plain RecyclerView holder and header data to Object.
 */
package com.sankuai.erp.mcashier.commonmodule.service.base.module;

import android.support.v7.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseListNoHeaderFragment<ItemViewHolder extends RecyclerView.ViewHolder, ItemData> extends BaseListFragment<RecyclerView.ViewHolder, ItemViewHolder, Object, ItemData> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BaseListNoHeaderFragment() {
        // As in the parent, a patch reported by PatchProxy replaces this empty constructor.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "88d78606a61643dfb67cbae1a74a73ec", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "88d78606a61643dfb67cbae1a74a73ec", new Class[0], Void.TYPE);
        }
    }
}
