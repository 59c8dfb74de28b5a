package com.sankuai.erp.mcashier.commonmodule.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.support.v7.widget.RecyclerView;

import com.sankuai.erp.mcashier.commonmodule.BR;
import com.sankuai.erp.mcashier.commonmodule.R;

/**
 * Binding of layout common_waimai_shop_list_fragment (root tag "layout/common_waimai_shop_list_fragment_0"). The list of takeout shops; it has no variables.
 */
public class ShopListFragmentBinding extends ViewDataBinding {
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // One view with an id plus the root gives the 2 slots.
        viewsWithIds.put(R.id.waimai_shop_list, 1);
    }

    public final RecyclerView shopListView;

    private long dirtyFlags;

    public ShopListFragmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, viewsWithIds));
    }

    private ShopListFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.shopListView = (RecyclerView) bindings[1];
        this.dirtyFlags = -1L;
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 only marks a pending pass; no view depends on it.
            this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // There are no variables, so every id returns false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound. A pass only clears the flags, so hasPendingBindings turns false.
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
