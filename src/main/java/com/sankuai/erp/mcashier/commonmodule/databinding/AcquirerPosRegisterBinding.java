package com.sankuai.erp.mcashier.commonmodule.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.sankuai.erp.mcashier.commonmodule.business.passport.base.impl.acquirerpos.activity.AcquirerPosRegisterActivity;

import com.sankuai.erp.mcashier.commonmodule.BR;
import com.sankuai.erp.mcashier.commonmodule.R;

/**
 * Binding of layout common_acquirer_pos_register (root tag "layout/common_acquirer_pos_register_0"). The error view with its retry button, and the experience-account sign-in that calls the activity's toLogin.
 */
public class AcquirerPosRegisterBinding extends ViewDataBinding {
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is the root, so the array holds
     * 4 entries.
     */
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.acquirer_pos_error_layout, 1);
        viewsWithIds.put(R.id.acquirer_pos_retry, 2);
        viewsWithIds.put(R.id.acquirer_pos_experience_login, 3);
    }

    public final View errorLayout;
    public final View retryButton;
    public final View experienceLoginView;

    private AcquirerPosRegisterActivity activity;
    private long dirtyFlags;

    public AcquirerPosRegisterBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, viewsWithIds));
    }

    private AcquirerPosRegisterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable fields: nothing in this binding is watched for changes.
        super(bindingComponent, root, 0);
        this.errorLayout = (View) bindings[1];
        this.retryButton = (View) bindings[2];
        this.experienceLoginView = (View) bindings[3];
        // invalidateAll below replaces this with 0x1, so the first pass binds the activity.
        this.dirtyFlags = -1L;
        ((View) bindings[0]).setTag(null);
        // The root's layout tag is cleared first, then setRootTag stores this binding on the root
        // view.
        setRootTag(root);
        invalidateAll();
    }

    public void setActivity(AcquirerPosRegisterActivity activity) {
        this.activity = activity;
        synchronized (this) {
            // Bit 0x1 marks the activity as changed. The rebind is scheduled, not run here.
            this.dirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    public AcquirerPosRegisterActivity getActivity() {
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
            setActivity((AcquirerPosRegisterActivity) variable);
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
            final AcquirerPosRegisterActivity target = activity;
            // A null activity removes the listener. The listener captures this pass's activity, so
            // a new activity takes effect only after the next pass.
            experienceLoginView.setOnClickListener(target == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    target.toLogin();
                }
            });
        }
    }
}
