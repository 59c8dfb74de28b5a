package com.sankuai.erp.mcashier.commonmodule.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.databinding.ObservableField;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.sankuai.erp.mcashier.commonmodule.business.passport.verification.widget.SendSmsButton;
import com.sankuai.erp.mcashier.commonmodule.business.passport.waimai.bean.ShopListItem;

import com.sankuai.erp.mcashier.commonmodule.BR;
import com.sankuai.erp.mcashier.commonmodule.R;

/**
 * Binding of layout common_waimai_bind_fragment (root tag "layout/common_waimai_bind_fragment_0"). Shows the shop to bind; the phone field and the send-code button follow the phone value.
 */
public class BindFragmentBinding extends ViewDataBinding {
    /**
     * Five views with ids plus the root make the 6 slots passed to mapBindings.
     */
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.waimai_bind_shop_name, 1);
        viewsWithIds.put(R.id.waimai_bind_phone_input, 2);
        viewsWithIds.put(R.id.waimai_bind_send_code, 3);
        viewsWithIds.put(R.id.waimai_bind_verify_code_input, 4);
        viewsWithIds.put(R.id.waimai_bind_submit, 5);
    }

    public final TextView shopNameView;
    public final EditText phoneInput;
    public final SendSmsButton sendCodeView;
    public final EditText verifyCodeInput;
    public final TextView submitButton;

    private ShopListItem shopItem;
    private ObservableField<String> phoneObservable;
    private long dirtyFlags;

    public BindFragmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, viewsWithIds));
    }

    private BindFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable field, the phone, at local field id 0.
        super(bindingComponent, root, 1);
        this.shopNameView = (TextView) bindings[1];
        this.phoneInput = (EditText) bindings[2];
        this.sendCodeView = (SendSmsButton) bindings[3];
        this.verifyCodeInput = (EditText) bindings[4];
        this.submitButton = (TextView) bindings[5];
        // invalidateAll below narrows this to 0x3, marking both variables.
        this.dirtyFlags = -1L;
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setShopItem(ShopListItem shopItem) {
        this.shopItem = shopItem;
        synchronized (this) {
            // Bit 0x2 is the shop and bit 0x1 is the phone, so invalidateAll sets 0x3.
            this.dirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    public ShopListItem getShopItem() {
        return shopItem;
    }

    public void setPhoneObservable(ObservableField<String> phoneObservable) {
        // Registers at local id 0 so value changes reach onFieldChange. Passing a new field
        // replaces the earlier registration.
        updateRegistration(0, phoneObservable);
        this.phoneObservable = phoneObservable;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    public ObservableField<String> getPhoneObservable() {
        return phoneObservable;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x3L;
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
        // Only shopItem and phoneObservable are accepted; any other id returns false.
        if (BR.shopItem == variableId) {
            setShopItem((ShopListItem) variable);
            return true;
        }
        if (BR.phoneObservable == variableId) {
            setPhoneObservable((ObservableField<String>) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is phoneObservable: any change of its value rebinds the phone.
        if (localFieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((flags & 0x2L) != 0) {
            // A null shop clears the text. Otherwise the shop name is formatted into
            // common_waimai_bind_shop_name.
            shopNameView.setText(shopItem == null ? null : getRoot().getContext().getString(R.string.common_waimai_bind_shop_name, shopItem.name));
        }
        if ((flags & 0x1L) != 0) {
            // With no field set, the phone binds as null.
            String phone = phoneObservable == null ? null : phoneObservable.get();
            // Written only when it differs, so the field's own edits (mirrored back into the
            // value) do not reset the cursor.
            if (!TextUtils.equals(phone, phoneInput.getText())) {
                phoneInput.setText(phone);
            }
            // The send-code button gets the phone on every phone pass, even when the input was
            // left unchanged.
            sendCodeView.setPhoneNum(phone);
        }
    }
}
