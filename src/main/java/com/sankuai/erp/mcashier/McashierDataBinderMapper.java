/*
 * Maps data binding layout ids and tags to bindings and turns binding resource ids into property
 * names. The layout map is created empty in the static block. Both getDataBinder overloads only
 * check the view tag before returning null, and getLayoutId maps every tag to 0.
 * convertBrIdToString reads a fixed id-to-name table held in a nested class. Each method first
 * lets a Robust hot patch handle the call.
 */
package com.sankuai.erp.mcashier;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class McashierDataBinderMapper extends DataBinderMapper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Layout ids whose value here is above 0 need a tagged view; SparseIntArray.get returns 0 for
     * absent keys.
     */
    private static SparseIntArray layoutIdMap;

    static {
        // When a patch supports the static initializer, the patch takes over instead of the map
        // being created here.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "9b2c42df200ddb4843de1f6ce2cd1c7c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "9b2c42df200ddb4843de1f6ce2cd1c7c", new Class[0], Void.TYPE);
        } else {
            layoutIdMap = new SparseIntArray(0);
        }
    }

    public McashierDataBinderMapper() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6386b00c4c48bd2589c021e157b3f9a1", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6386b00c4c48bd2589c021e157b3f9a1", new Class[0], Void.TYPE);
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (PatchProxy.isSupport(new Object[]{component, view, new Integer(layoutId)}, this, changeQuickRedirect, false, "500dfa2c1754df0a8a79bb1491d11ab2", 4611686018427387904L, new Class[]{DataBindingComponent.class, View.class, Integer.TYPE}, ViewDataBinding.class)) {
            return (ViewDataBinding) PatchProxy.accessDispatch(new Object[]{component, view, new Integer(layoutId)}, this, changeQuickRedirect, false, "500dfa2c1754df0a8a79bb1491d11ab2", new Class[]{DataBindingComponent.class, View.class, Integer.TYPE}, ViewDataBinding.class);
        }
        // A mapped layout id requires the inflated view to carry a tag; e.g. if layoutIdMap held 7
        // -> 1 and view.getTag() were null, this throws.
        if (layoutIdMap.get(layoutId) > 0 && view.getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if (PatchProxy.isSupport(new Object[]{component, views, new Integer(layoutId)}, this, changeQuickRedirect, false, "262506823f063c395e9b6fa35f753978", 4611686018427387904L, new Class[]{DataBindingComponent.class, View[].class, Integer.TYPE}, ViewDataBinding.class)) {
            return (ViewDataBinding) PatchProxy.accessDispatch(new Object[]{component, views, new Integer(layoutId)}, this, changeQuickRedirect, false, "262506823f063c395e9b6fa35f753978", new Class[]{DataBindingComponent.class, View[].class, Integer.TYPE}, ViewDataBinding.class);
        }
        // Guard before reading views[0], which would throw on a null or empty array.
        if (views == null || views.length == 0) {
            return null;
        }
        // Only views[0] is checked for a tag; the other views are not inspected.
        if (layoutIdMap.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, "b053cf01005bc34ed7904287cfd37fcc", 4611686018427387904L, new Class[]{String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, "b053cf01005bc34ed7904287cfd37fcc", new Class[]{String.class}, Integer.TYPE)).intValue();
        }
        // A null tag returns 0 up front because tag.hashCode() below would throw a
        // NullPointerException.
        if (tag == null) {
            return 0;
        }
        // The switch has only a default branch, so every non-null tag also yields 0.
        switch (tag.hashCode()) {
            default:
                return 0;
        }
    }

    @Override
    public String convertBrIdToString(int localId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(localId)}, this, changeQuickRedirect, false, "74390bea38bbf6b850bf51c2ea44e104", 4611686018427387904L, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(localId)}, this, changeQuickRedirect, false, "74390bea38bbf6b850bf51c2ea44e104", new Class[]{Integer.TYPE}, String.class);
        }
        // SparseArray.get returns null for ids not in the table; e.g. 11 gives "vm" and 12 gives
        // null.
        return BrIdNames.brIdNames.get(localId);
    }

    /**
     * The table is filled when BrIdNames is first initialized, which is on the first
     * convertBrIdToString call that reaches it.
     */
    private static class BrIdNames {
        public static final SparseArray<String> brIdNames = new SparseArray<>(12);

        static {
            // Keys run from 0 to 11 with no gaps, matching the initial capacity of 12; 0 maps to
            // "_all".
            brIdNames.put(0, "_all");
            brIdNames.put(8, "uiHandler");
            brIdNames.put(1, "accountInfo");
            brIdNames.put(5, "jumpType");
            brIdNames.put(3, "handler");
            brIdNames.put(9, "viewHolder");
            brIdNames.put(4, "isOpen");
            brIdNames.put(2, "data");
            brIdNames.put(7, "statusModel");
            brIdNames.put(11, "vm");
            brIdNames.put(10, "viewModel");
            brIdNames.put(6, "model");
        }
    }
}
