package com.sankuai.erp.mcashier.commonmodule.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.sankuai.erp.mcashier.commonmodule.business.passport.activity.PassportRegisterGuideActivity;

import com.sankuai.erp.mcashier.commonmodule.BR;
import com.sankuai.erp.mcashier.commonmodule.R;

/**
 * Binding of layout common_passport_register_guide_activity (root tag "layout/common_passport_register_guide_activity_0"). Its three choices call the activity's click handlers.
 */
public class PassportRegisterGuideBinding extends ViewDataBinding {
    /**
     * Three views with ids plus the root give the 4 slots.
     */
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.passport_guide_account_login, 1);
        viewsWithIds.put(R.id.passport_guide_register_account, 2);
        viewsWithIds.put(R.id.passport_guide_waimai_register, 3);
    }

    public final View accountLoginView;
    public final View registerAccountView;
    public final View waimaiRegisterView;

    /**
     * Only a reference is kept. A new activity takes effect after the next binding pass.
     */
    private PassportRegisterGuideActivity activity;
    private long dirtyFlags;

    public PassportRegisterGuideBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, viewsWithIds));
    }

    private PassportRegisterGuideBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.accountLoginView = (View) bindings[1];
        this.registerAccountView = (View) bindings[2];
        this.waimaiRegisterView = (View) bindings[3];
        // invalidateAll below narrows this to 0x1, the activity.
        this.dirtyFlags = -1L;
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setActivity(PassportRegisterGuideActivity activity) {
        this.activity = activity;
        synchronized (this) {
            // Bit 0x1 marks the activity as changed. All three listeners are set again on the next
            // pass.
            this.dirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    public PassportRegisterGuideActivity getActivity() {
        return activity;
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
        // Only the activity variable is accepted; any other id returns false.
        if (BR.activity == variableId) {
            setActivity((PassportRegisterGuideActivity) variable);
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
            final PassportRegisterGuideActivity target = activity;
            // Each listener captures this pass's activity and passes it the tapped view. A null
            // activity removes all three listeners.
            accountLoginView.setOnClickListener(target == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    target.onClickAccountLogin(v);
                }
            });
            registerAccountView.setOnClickListener(target == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    target.onClickRegisterAccount(v);
                }
            });
            waimaiRegisterView.setOnClickListener(target == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    target.onClickWaiMaiRegister(v);
                }
            });
        }
    }
}
