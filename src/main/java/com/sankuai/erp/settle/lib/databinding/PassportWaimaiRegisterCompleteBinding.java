/*
 * Shows an AccountInfo's login name, password and tenant number, and sends login clicks to a
 * WaimaiBindCompleteActivity. The setters OR bits into mDirtyFlags (0x1 activity, 0x2 account
 * info, 0x4 full refresh) and request a rebind. executeBindings clears the flags under the lock
 * and refreshes only the listener, only the texts, or both. No fields are observed, so changing an
 * AccountInfo in place shows nothing until setAccountInfo is called again.
 */
package com.sankuai.erp.settle.lib.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.components.erp.lib.waimai.activity.WaimaiBindCompleteActivity;
import com.components.erp.lib.waimai.bean.AccountInfo;
import com.sankuai.erp.settle.lib.BindingVariables;
import com.sankuai.erp.settle.lib.R;

@SuppressWarnings("ALL")
public class PassportWaimaiRegisterCompleteBinding extends PassportWaimaiRegisterCompleteBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The id-only views get slots 5 to 12. Slots 0 to 4 are the root and the four
        // expression-bound views.
        sViewsWithIds.put(R.id.stepping_progressbar, 5);
        sViewsWithIds.put(R.id.register_result_layout, 6);
        sViewsWithIds.put(R.id.imageView3, 7);
        sViewsWithIds.put(R.id.bind_desc, 8);
        sViewsWithIds.put(R.id.bind_phone_num, 9);
        sViewsWithIds.put(R.id.textView6, 10);
        sViewsWithIds.put(R.id.textView8, 11);
        sViewsWithIds.put(R.id.textView10, 12);
    }
    private long mDirtyFlags = -1;

    private final LinearLayout rootLayout;

    private LoginClickListener mActivityOnLoginClickAndroidViewViewOnClickListener;

    public PassportWaimaiRegisterCompleteBinding(DataBindingComponent bindingComponent, View root) {
        // 13 slots cover the root, four bound views and eight id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private PassportWaimaiRegisterCompleteBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order: 8 desc, 9 phone, 4 login button, 7 image, 2 titleText, 3 passwordText, 6
        // result layout, 5 progress bar, 1 tenantText, 12 info, 10 account, 11 shop.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.Button) bindings[4]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.support.constraint.ConstraintLayout) bindings[6]
            , (com.components.erp.platform.view.SteppingProgressBar) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            );
        // Only the views that carry binding expressions have tags to clear.
        this.loginButton.setTag(null);
        this.titleText.setTag(null);
        this.passwordText.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tenantText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is in both masks 0x5 and 0x6, so a full refresh rebuilds the listener and
                // sets all three texts.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // This layout reads the activity through HANDLER, while the bind screen uses UI_HANDLER. A
        // value for any other id returns false.
        if (BindingVariables.HANDLER == variableId) {
            setActivity((com.components.erp.lib.waimai.activity.WaimaiBindCompleteActivity) variable);
        }
        else if (BindingVariables.ACCOUNT_INFO == variableId) {
            setAccountInfo((com.components.erp.lib.waimai.bean.AccountInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(WaimaiBindCompleteActivity activity) {
        this.activity = activity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingVariables.HANDLER);
        super.requestRebind();
    }
    @Override
    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingVariables.ACCOUNT_INFO);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields registered, no field change ever marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.components.erp.lib.waimai.bean.AccountInfo accountInfo = this.accountInfo;
        com.components.erp.lib.waimai.activity.WaimaiBindCompleteActivity activityHandler = activity;
        LoginClickListener androidViewViewOnClickListener = null;
        java.lang.String passwordTextLoginName = null;
        java.lang.String passwordTextPassword = null;
        java.lang.String passwordTextTenantNo = null;

        // A null activity leaves the listener null, which removes the login button's click
        // handler.
        if ((dirtyFlags & 0x5L) != 0) {
                if (activityHandler != null) {
                        if (mActivityOnLoginClickAndroidViewViewOnClickListener == null) {
                                mActivityOnLoginClickAndroidViewViewOnClickListener = new LoginClickListener();
                        }
                    androidViewViewOnClickListener = mActivityOnLoginClickAndroidViewViewOnClickListener.setActivity(activityHandler);
                }
        }
        // With a null accountInfo all three strings stay null, so the three texts are cleared.
        if ((dirtyFlags & 0x6L) != 0) {
                if (accountInfo != null) {
                    // read accountInfo::loginName
                    passwordTextLoginName = accountInfo.loginName;
                    // read accountInfo::password
                    passwordTextPassword = accountInfo.password;
                    // read accountInfo::tenantNo
                    passwordTextTenantNo = accountInfo.tenantNo;
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.loginButton.setOnClickListener(androidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // titleText shows the login name, and tenantText shows the tenant number.
            TextViewBindingAdapter.setText(this.titleText, passwordTextLoginName);
            TextViewBindingAdapter.setText(this.passwordText, passwordTextPassword);
            TextViewBindingAdapter.setText(this.tenantText, passwordTextTenantNo);
        }
    }
    // Listener Stub Implementations
    public static class LoginClickListener implements android.view.View.OnClickListener{
        private WaimaiBindCompleteActivity value;
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onLoginClick(arg0); 
        }
        public LoginClickListener setActivity(WaimaiBindCompleteActivity value) {
            this.value = value;
            // Returns null for a null activity so setOnClickListener(null) clears the handler.
            return value == null ? null : this;
        }
    }
}
