/*
 * Supplies the data-binding mapper for the pay-refund package. It resolves no layout to a binding
 * and keeps only a lookup from binding-variable ids to their names. Every method first asks
 * PatchProxy whether changeQuickRedirect handles the call, and if so it returns the dispatched
 * result in place of the body below. The tag-required layout table is created empty, so both
 * getDataBinder overloads pass their tag checks and return null.
 */
package com.sankuai.erp.mcashier.business.payrefund;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PayRefundDataBinderMapper extends DataBinderMapper {

    /**
     * Holds a positive value for a layout id whose root view must carry a tag. SparseIntArray.get
     * returns 0 for an absent key, and nothing in this class adds a key.
     */
    private static SparseIntArray tagRequiredLayouts;
    /**
     * Passed to every PatchProxy.isSupport call in this class; the original body runs unless
     * isSupport reports this method as handled.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    static {
        // When the static initializer is dispatched, the else branch that creates the table is
        // skipped.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "6196d3544d2ac2d0c36ad2225ee13b37", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "6196d3544d2ac2d0c36ad2225ee13b37", new Class[0], Void.TYPE);
        } else {
            tagRequiredLayouts = new SparseIntArray(0);
        }
    }

    public PayRefundDataBinderMapper() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ab5a188770f61697d6d0982ed805f0e0", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ab5a188770f61697d6d0982ed805f0e0", new Class[0], Void.TYPE);
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (PatchProxy.isSupport(new Object[]{bindingComponent, view, new Integer(layoutId)}, this, changeQuickRedirect, false, "68228c4d4155fa805bfbe7c3f19d3597", 4611686018427387904L, new Class[]{DataBindingComponent.class, View.class, Integer.TYPE}, ViewDataBinding.class)) {
            return (ViewDataBinding) PatchProxy.accessDispatch(new Object[]{bindingComponent, view, new Integer(layoutId)}, this, changeQuickRedirect, false, "68228c4d4155fa805bfbe7c3f19d3597", new Class[]{DataBindingComponent.class, View.class, Integer.TYPE}, ViewDataBinding.class);
        }
        // The table is empty, so get returns 0 for any id and the "view must have a tag" exception
        // cannot be reached here.
        int localizedLayoutId = tagRequiredLayouts.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            if (null == tag) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // No layout in this package yields a binding, so callers receive null for every id.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        if (PatchProxy.isSupport(new Object[]{bindingComponent, views, new Integer(layoutId)}, this, changeQuickRedirect, false, "4f2c7717ac2df8cb3132febdadec3a55", 4611686018427387904L, new Class[]{DataBindingComponent.class, View[].class, Integer.TYPE}, ViewDataBinding.class)) {
            return (ViewDataBinding) PatchProxy.accessDispatch(new Object[]{bindingComponent, views, new Integer(layoutId)}, this, changeQuickRedirect, false, "4f2c7717ac2df8cb3132febdadec3a55", new Class[]{DataBindingComponent.class, View[].class, Integer.TYPE}, ViewDataBinding.class);
        } else if (views == null || views.length == 0) {
            return null;
        } else {
            int localizedLayoutId = tagRequiredLayouts.get(layoutId);
            if (localizedLayoutId > 0) {
                // Only the first view in the array is checked for a tag.
                Object tag = views[0].getTag();
                if (null == tag) {
                    throw new RuntimeException("view must have a tag");
                }
            }
            return null;
        }
    }

    @Override
    public int getLayoutId(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, "1ab3702e24f8163090bf8340b5a3a899", 4611686018427387904L, new Class[]{String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, "1ab3702e24f8163090bf8340b5a3a899", new Class[]{String.class}, Integer.TYPE));
        }
        // A null tag maps to 0, the same value the switch gives every other tag, so no tag
        // resolves to a layout.
        if (tag == null) {
            return 0;
        } else {
            switch (tag.hashCode()) {
                default:
                    return 0;
            }
        }
    }

    @Override
    public String convertBrIdToString(int localId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(localId)}, this, changeQuickRedirect, false, "f65d82b6db8745531d3c1af2614c7ba2", 4611686018427387904L, new Class[]{Integer.TYPE}, String.class)) {
            return ((String) PatchProxy.accessDispatch(new Object[]{new Integer(localId)}, this, changeQuickRedirect, false, "f65d82b6db8745531d3c1af2614c7ba2", new Class[]{Integer.TYPE}, String.class));
        }
        // Looks the id up through the holder class; an id that was never put returns null from
        // SparseArray.get.
        String id = BrIdLookup.brNames.get(localId);
        return id != null ? id : null;
    }

    /**
     * Holder class whose static block fills the name table the first time brNames is read, which
     * only convertBrIdToString does.
     */
    private static class BrIdLookup {
        public static final SparseArray<String> brNames;

        static {
            // The capacity of 8 matches the eight names put below.
            brNames = new SparseArray<>(8);
            brNames.put(DataBindingIds._all, "_all");
            brNames.put(DataBindingIds.uiHandler, "uiHandler");
            brNames.put(DataBindingIds.accountInfo, "accountInfo");
            brNames.put(DataBindingIds.handler, "handler");
            brNames.put(DataBindingIds.viewHolder, "viewHolder");
            brNames.put(DataBindingIds.statusModel, "statusModel");
            brNames.put(DataBindingIds.viewModel, "viewModel");
            brNames.put(DataBindingIds.model, "model");
        }
    }
}
