package com.sankuai.erp.mcashier.commonmodule.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.sankuai.erp.mcashier.commonmodule.business.passport.base.impl.acquirerpos.bean.GetPoiInfoResp;

import com.sankuai.erp.mcashier.commonmodule.BR;
import com.sankuai.erp.mcashier.commonmodule.R;

/**
 * Binding of layout common_acquirer_pos_activate_account_fragment (root tag "layout/common_acquirer_pos_activate_account_fragment_0"). Shows the name and address of the store to activate.
 */
public class ActivateAccountFragmentBinding extends ViewDataBinding {
    /**
     * Submit, name and address use slots 1 to 3, and slot 0 is the root, which gives the 4 slots.
     */
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.acquirer_pos_activate_submit, 1);
        viewsWithIds.put(R.id.acquirer_pos_poi_name, 2);
        viewsWithIds.put(R.id.acquirer_pos_poi_address, 3);
    }

    public final TextView btnSubmit;
    public final TextView poiNameView;
    public final TextView poiAddressView;

    /**
     * A plain object, not an observable one: changes to its fields are not noticed.
     */
    private GetPoiInfoResp poiInfo;
    private long dirtyFlags;

    public ActivateAccountFragmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, viewsWithIds));
    }

    private ActivateAccountFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.btnSubmit = (TextView) bindings[1];
        this.poiNameView = (TextView) bindings[2];
        this.poiAddressView = (TextView) bindings[3];
        // invalidateAll below narrows this to 0x1, the only variable.
        this.dirtyFlags = -1L;
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setPoiInfo(GetPoiInfoResp poiInfo) {
        this.poiInfo = poiInfo;
        synchronized (this) {
            // Bit 0x1 marks the store as changed. The views update on the next binding pass, not
            // here.
            this.dirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    public GetPoiInfoResp getPoiInfo() {
        return poiInfo;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // Only poiInfo is accepted; any other id returns false.
        if (BR.poiInfo == variableId) {
            setPoiInfo((GetPoiInfoResp) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((flags & 0x1L) != 0) {
            // A null store clears both texts. The fields are read once per pass, so editing them
            // in place needs setPoiInfo again or invalidateAll.
            poiNameView.setText(poiInfo == null ? null : poiInfo.name);
            poiAddressView.setText(poiInfo == null ? null : poiInfo.address);
        }
    }
}
