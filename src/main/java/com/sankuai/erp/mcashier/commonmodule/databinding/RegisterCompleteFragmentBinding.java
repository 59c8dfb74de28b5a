package com.sankuai.erp.mcashier.commonmodule.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.sankuai.erp.mcashier.commonmodule.business.passport.waimai.bean.AccountInfo;

import com.sankuai.erp.mcashier.commonmodule.BR;
import com.sankuai.erp.mcashier.commonmodule.R;

/**
 * Binding of layout common_waimai_register_complete_fragment (root tag "layout/common_waimai_register_complete_fragment_0"). Shows the merchant number, login name and password of the account just created.
 */
public class RegisterCompleteFragmentBinding extends ViewDataBinding {
    private static final SparseIntArray viewsWithIds;

    static {
        // Four views with ids plus the root give the 5 slots passed to mapBindings.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.waimai_complete_import_dish, 1);
        viewsWithIds.put(R.id.waimai_complete_tenant_no, 2);
        viewsWithIds.put(R.id.waimai_complete_login_name, 3);
        viewsWithIds.put(R.id.waimai_complete_password, 4);
    }

    public final TextView importDishView;
    public final TextView tenantNoView;
    public final TextView loginNameView;
    public final TextView passwordView;

    private AccountInfo accountInfo;
    private long dirtyFlags;

    public RegisterCompleteFragmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, viewsWithIds));
    }

    private RegisterCompleteFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.importDishView = (TextView) bindings[1];
        this.tenantNoView = (TextView) bindings[2];
        this.loginNameView = (TextView) bindings[3];
        this.passwordView = (TextView) bindings[4];
        // invalidateAll below narrows this to 0x1, the only variable.
        this.dirtyFlags = -1L;
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
        synchronized (this) {
            // Bit 0x1 marks the account as changed. The texts update on the next binding pass.
            this.dirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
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
        // Only accountInfo is accepted; any other id returns false.
        if (BR.accountInfo == variableId) {
            setAccountInfo((AccountInfo) variable);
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
            // A null account blanks all three texts. The fields are read once per pass and not
            // observed, so editing them in place needs setAccountInfo again.
            tenantNoView.setText(accountInfo == null ? null : accountInfo.tenantNo);
            loginNameView.setText(accountInfo == null ? null : accountInfo.loginName);
            passwordView.setText(accountInfo == null ? null : accountInfo.password);
        }
    }
}
