/*
 * Completes AbsPrettyRegisterActivity by routing the sign-up result. When AccountGlobal holds a
 * sign-up callback, that callback receives the success or failure and is then reset. Otherwise the
 * result goes to the register result callback from PluginRegistry. The policy and privacy links
 * only log their names.
 */
package com.meituan.epassport.component.register;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.plugins.callbacks.PluginRegistry;
import com.meituan.epassport.utils.LogUtils;

public class DefaultRegisterActivity extends AbsPrettyRegisterActivity {

    private static final String TAG = "DefaultRegisterActivity";

    @Override
    protected void onPolicyClick() {
        LogUtils.info(TAG, "onPolicyClick");
    }

    @Override
    protected void onPrivacyClick() {
        LogUtils.info(TAG, "onPrivacyClick");
    }

    @Override
    protected void onSuccess(User user) {
        final EPassportSDK.ISignUpCallback signUpCallback = AccountGlobal.INSTANCE.getSignUpCallback();
        if (signUpCallback != null) {
            signUpCallback.onSignUpSuccess(DefaultRegisterActivity.this, user);
            // Resetting right after the call means a registered callback receives only one result.
            AccountGlobal.INSTANCE.resetSignUpCallback(DefaultRegisterActivity.this);
        } else {
            PluginRegistry.getInstance().getRegisterResultCallback().onRegisterSuccess(DefaultRegisterActivity.this, user);
        }
    }


    @Override
    protected void onFailure(Throwable error) {
        final EPassportSDK.ISignUpCallback signUpCallback = AccountGlobal.INSTANCE.getSignUpCallback();
        if (signUpCallback != null) {
            signUpCallback.onSignUpFailure(DefaultRegisterActivity.this, error);
            // Failures get the same one-shot handling as successes.
            AccountGlobal.INSTANCE.resetSignUpCallback(DefaultRegisterActivity.this);
        } else {
            PluginRegistry.getInstance().getRegisterResultCallback().onRegisterFailure(DefaultRegisterActivity.this, error);
        }
    }




}
