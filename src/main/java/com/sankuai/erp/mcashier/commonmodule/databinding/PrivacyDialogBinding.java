/*
 * Concrete binding for the privacy dialog layout. The static block maps four child view ids to
 * slots 1 to 4. The two-argument constructor has mapBindings fill a five-slot array from the
 * inflated root, with slot 0 being the root LinearLayout, and the three-argument constructor casts
 * those slots into the base-class fields. With no variables or observed fields, the dirty-flag
 * cycle of invalidateAll, hasPendingBindings and executeBindings only raises and clears a flag.
 */
package com.sankuai.erp.mcashier.commonmodule.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.components.erp.platform.security.SafeWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.R;

public class PrivacyDialogBinding extends PrivacyBaseBinding {


    public static ChangeQuickRedirect changeQuickRedirect30;
    private static ViewDataBinding.IncludedLayouts includedLayouts;
    private static SparseIntArray viewsWithIds;
    private LinearLayout rootLayout;
    private long dirtyFlags;

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect30, true, "74e5130dc4c7c9d1807494f2669ec83c", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect30, true, "74e5130dc4c7c9d1807494f2669ec83c", new Class[0], void.class);
        } else {
            includedLayouts = null;
            // Keys are view ids and values are slot indices in the mapBindings array; the size 5
            // passed there is these four slots plus slot 0 for the root.
            viewsWithIds = new SparseIntArray();
            viewsWithIds.put(R.id.passport_textview4, 1);
            viewsWithIds.put(R.id.privacy_content, 2);
            viewsWithIds.put(R.id.privacy_reject, 3);
            viewsWithIds.put(R.id.privacy_approve, 4);
        }
    }

    public PrivacyDialogBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings runs inside this(...) because nothing may come before it; its array is what
        // the next constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewsWithIds));
        if (PatchProxy.isSupport(new Object[]{bindingComponent, root}, this, changeQuickRedirect30, false, "dd0b1622ceae8046bdcfd2bb776b7c7b", 6917529027641081856L, new Class[]{android.databinding.DataBindingComponent.class, View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{bindingComponent, root}, this, changeQuickRedirect30, false, "dd0b1622ceae8046bdcfd2bb776b7c7b", new Class[]{android.databinding.DataBindingComponent.class, View.class}, void.class);
            return;
        }
    }

    public PrivacyDialogBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go in the base constructor's parameter order, not index order: passport 1, approve
        // 4, content 2, reject 3, matching the id map. The local field count is 0 because nothing
        // is observed.
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
                , (TextView) bindings[4]
                , (SafeWebView) bindings[2]
                , (TextView) bindings[3]
        );
        if (PatchProxy.isSupport(new Object[]{bindingComponent, root, bindings}, this, changeQuickRedirect30, false, "b186f454273a30ac6d51b22b9e97868e", 6917529027641081856L, new Class[]{android.databinding.DataBindingComponent.class, View.class, Object[].class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{bindingComponent, root, bindings}, this, changeQuickRedirect30, false, "b186f454273a30ac6d51b22b9e97868e", new Class[]{android.databinding.DataBindingComponent.class, View.class, Object[].class}, void.class);
            return;
        }
        this.dirtyFlags = -1L;
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tag on the root layout, then setRootTag links this binding to root so it can
        // be found from that view; invalidateAll then schedules the first executeBindings.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect30, false, "da9c0ff790e2325880202c7a53bceda8", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect30, false, "da9c0ff790e2325880202c7a53bceda8", new Class[0], void.class);
            return;
        }
        // dirtyFlags is read and written under this same lock in hasPendingBindings and
        // executeBindings.
        synchronized (this) {
            this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect30, false, "1e565f8af2802c0a599ba7ee5f4d8c5a", 4611686018427387904L, new Class[0], boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect30, false, "1e565f8af2802c0a599ba7ee5f4d8c5a", new Class[0], boolean.class);
        }
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect30, false, "cc53ce06006675ecf20d85df53b08e32", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect30, false, "cc53ce06006675ecf20d85df53b08e32", new Class[0], void.class);
            return;
        }
        // Zeroing the flags under the lock makes hasPendingBindings report false afterwards; the
        // layout binds no expressions, so nothing else is applied.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: with a local field count of 0 there is no observed field whose change
        // needs a rebind.
        return false;
    }

}
